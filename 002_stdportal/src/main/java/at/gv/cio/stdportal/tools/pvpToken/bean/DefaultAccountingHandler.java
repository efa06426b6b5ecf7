/*
 * Collects the accounting data of a token: an invoice recipient id plus lists of cost center ids
 * and charge codes, each entry wrapped in a handler bean flagged as default or not. The flag read
 * by accountingAvailable starts false and turns true once any setter or append call stores data,
 * and the remove methods leave it set. The lists are returned directly, so callers that edit them
 * change this object.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.AccountingHandler;
import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

import java.util.ArrayList;
import java.util.List;

public class DefaultAccountingHandler implements AccountingHandler {

	private boolean accountingAvailable = false;
	private String invoiceRecptId = null;
	private List<CostCenterIdHandler> costCenterIdHandlers = new ArrayList<CostCenterIdHandler>();
	private List<ChargeCodeHandler> chargeCodeHandlers = new ArrayList<ChargeCodeHandler>();

	public DefaultAccountingHandler() {
		super();
	}

	public boolean accountingAvailable() {
		return accountingAvailable;
	}

	public String getInvoiceRecptId() {
		return invoiceRecptId;
	}

	public void setInvoiceRecptId(String id) {
		invoiceRecptId = id;
		accountingAvailable = true;
	}

	public List<CostCenterIdHandler> getCostCenterIdHandlers() {
		return costCenterIdHandlers;
	}

	public List<ChargeCodeHandler> getChargeCodeHandlers() {
		return chargeCodeHandlers;
	}

	/**
	 * Entries go to the end of the list in call order and duplicates are kept; the new handler is
	 * returned so the caller can adjust it later.
	 */
	public CostCenterIdHandler appendCostCenterId(String costCenterId,
			boolean isDefault) {
		DefaultCostCenterIdHandler cch = new DefaultCostCenterIdHandler();
		cch.setValue(costCenterId);
		cch.setDefault(isDefault);
		getCostCenterIdHandlers().add(cch);
		accountingAvailable=true;
		return cch;
	}

	public ChargeCodeHandler appendChargeCode(String chargeCode,
			boolean isDefault) {
		DefaultChargeCodeHandler cch = new DefaultChargeCodeHandler();
		cch.setValue(chargeCode);
		cch.setDefault(isDefault);
		getChargeCodeHandlers().add(cch);
		accountingAvailable=true;
		return cch;
	}

	/**
	 * List.remove drops only the first element equal to the argument and leaves the list unchanged
	 * if there is none.
	 */
	public void removeCostCenterIdHandler(CostCenterIdHandler costCenterIdHandler) {
		getCostCenterIdHandlers().remove(costCenterIdHandler);
	}

	public void removeChargeCodeHandler(ChargeCodeHandler chargeCodeHandler) {
		getChargeCodeHandlers().remove(chargeCodeHandler);
	}

	public String toString() {
		return PvpTokenTools.appendAccountingHandler(this, new StringBuffer()).toString();
	}

}
