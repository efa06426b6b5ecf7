/*
 * Declares access to an invoice recipient id and two lists of value handlers. The append methods
 * take a value and a default flag and return the handler for it, and the remove methods take such
 * a handler back.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import java.util.List;

public interface AccountingHandler {

	public String getInvoiceRecptId();

	public void setInvoiceRecptId(String invoiceRecptId);

	public List<CostCenterIdHandler> getCostCenterIdHandlers();

	public List<ChargeCodeHandler> getChargeCodeHandlers();

	public CostCenterIdHandler appendCostCenterId(String value, boolean isDefault);

	public ChargeCodeHandler appendChargeCode(String value, boolean isDefault);

	public void removeCostCenterIdHandler(CostCenterIdHandler costCenterIdHandler);

	public void removeChargeCodeHandler(ChargeCodeHandler chargeCodeHandler);
}
