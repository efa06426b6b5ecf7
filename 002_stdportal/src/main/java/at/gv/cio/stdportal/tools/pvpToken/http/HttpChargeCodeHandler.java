/*
 * Holds one charge code value and its default flag for an HttpAccountingHandler. Each setter first
 * updates the local field and then asks the owning accounting handler to refresh its charge code
 * entry in the map, so every change is reported to it. toString formats this single code through
 * PvpTokenTools.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

public class HttpChargeCodeHandler implements ChargeCodeHandler {
	
	private HttpAccountingHandler httpAccountingHandler;
	private String value;
	private boolean isDefault;

	public HttpChargeCodeHandler(HttpAccountingHandler httpAccountingHandler, String value, boolean isDefault) {
		this.httpAccountingHandler = httpAccountingHandler;
		this.value = value;
		this.isDefault = isDefault;
	}
	
	
	private void refreshChargeCodeInMap() {
		httpAccountingHandler.refreshChargeCodeInMap();
	}
	
	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler#getValue()
	 */
	public String getValue() {
		return this.value;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler#setValue(java.lang.String)
	 */
	public void setValue(String chargeCode) {
		this.value = chargeCode;
		// Assign first, then refresh: the accounting handler is notified only after getValue
		// already returns the new value.
		refreshChargeCodeInMap();
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler#isDefault()
	 */
	public boolean isDefault() {
		return this.isDefault;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler#setDefault(boolean)
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		refreshChargeCodeInMap();
	}


	/**
	 * Returns the string representation of this charge code.
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools#appendChargeCodeHandler(ChargeCodeHandler, StringBuffer)
	 */
	public String toString() {
		// Builds the text in a fresh StringBuffer, so the result holds only this charge code and
		// no earlier output.
		return PvpTokenTools.appendChargeCodeHandler(this,new StringBuffer()).toString();
	}

}
