/*
 * Mutable bean holding a cost center id value and a default flag; charge codes reuse it through
 * subclassing.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;

public class DefaultCostCenterIdHandler implements CostCenterIdHandler {

	/**
	 * Value stays null and flag false until set.
	 */
	private String value = null;
	private boolean isDefault = false;

	public DefaultCostCenterIdHandler() {
		super();
	}

	public String getValue() {
		return value;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
