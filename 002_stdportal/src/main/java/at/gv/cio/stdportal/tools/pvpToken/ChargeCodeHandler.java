/*
 * Declares a charge code entry: a string value plus a flag marking it default.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public interface ChargeCodeHandler {

	// getter
	public String getValue();

	public boolean isDefault();

	// setter
	public void setDefault(boolean isDefault);

	public void setValue(String value);
}
