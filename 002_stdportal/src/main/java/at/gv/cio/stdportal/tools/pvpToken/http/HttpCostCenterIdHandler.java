/*
 * Works the same way for a cost center id: the value and default flag are kept locally. Each
 * setter calls the owning HttpAccountingHandler's refreshCostCenterInMap after assigning, so the
 * accounting handler hears of every change. Unlike the charge code handler, it defines no toString
 * of its own.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;

public class HttpCostCenterIdHandler implements CostCenterIdHandler {
	
	private HttpAccountingHandler httpAccountingHandler;
	private String value;
	private boolean isDefault;

	public HttpCostCenterIdHandler(HttpAccountingHandler httpAccountingHandler, String value, boolean isDefault) {
		this.httpAccountingHandler = httpAccountingHandler;
		this.value = value;
		this.isDefault = isDefault;
	}
	
	
	private void refreshCostCenterInMap() {
		httpAccountingHandler.refreshCostCenterInMap();
	}
	
	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler#getValue()
	 */
	public String getValue() {
		return this.value;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler#isDefault()
	 */
	public boolean isDefault() {
		return this.isDefault;
	}


	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler#setDefault(boolean)
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		refreshCostCenterInMap();
	}


	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler#setValue(java.lang.String)
	 */
	public void setValue(String costCenterId) {
		// A null id is stored as given; no check is made here.
		this.value = costCenterId;
		refreshCostCenterInMap();
	}


	

}
