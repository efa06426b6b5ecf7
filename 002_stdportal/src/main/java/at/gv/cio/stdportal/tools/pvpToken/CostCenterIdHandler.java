/*
 * Declares a cost center entry: a string value plus a flag marking it default.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public interface CostCenterIdHandler {

	// getter
	public String getValue();

	public boolean isDefault();

	// setter
	public void setDefault(boolean isDefault);

	public void setValue(String value);
}
