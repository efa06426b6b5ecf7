/*
 * Keeps the accounting part of a PVP token: the invoice recipient id as a plain key, and cost
 * center ids and charge codes as in-memory handler lists mirrored to one comma-separated key each.
 * The lists are filled from the store in the constructor; append and remove change a list and then
 * rewrite its whole key from the list via PvpTokenTools, so after construction the lists decide
 * what is stored.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.AccountingHandler;
import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.ValueIsDefaultElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpAccountingHandler extends AbstractHttpPvpTokenSubHandler implements AccountingHandler
{
  private List<CostCenterIdHandler> costCenterIdHandlers=new ArrayList<CostCenterIdHandler>();
  private List<ChargeCodeHandler> chargeCodeHandlers=new ArrayList<ChargeCodeHandler>();


  public HttpAccountingHandler(AbstractHttpPvpTokenHandler aRootHandler, String aHeaderNamePrefix)
  {
    super(aRootHandler, aHeaderNamePrefix);
    initHandlers();
  }

  protected void initHandlers()
  {
    refreshCostCenterHandlersFromMap();
    refreshChargeCodeHandlersFromMap();
  }

  /**
   * Adds one handler per parsed element to the current list without clearing it; initHandlers runs
   * it on the freshly created empty list.
   */
  protected void refreshCostCenterHandlersFromMap()
  {
    String costCenterList=getParameterValue("ACCOUNTING-CostCenterId");
    Iterator i=ValueIsDefaultElement.parseCommaSeperatedList(costCenterList).iterator();
    while (i.hasNext())
    {
      ValueIsDefaultElement valDef=(ValueIsDefaultElement)i.next();
      costCenterIdHandlers.add(new HttpCostCenterIdHandler(this,valDef.getValue(),valDef.isDefault()));
    }
  }

  protected void refreshChargeCodeHandlersFromMap()
  {
    String chargeCodeString=getParameterValue("ACCOUNTING-ChargeCode");
    Iterator i=ValueIsDefaultElement.parseCommaSeperatedList(chargeCodeString).iterator();
    while (i.hasNext())
    {
      ValueIsDefaultElement valDef=(ValueIsDefaultElement)i.next();
      chargeCodeHandlers.add(new HttpChargeCodeHandler(this,valDef.getValue(),valDef.isDefault()));
    }
  }

  /**
   * An empty list serializes to a blank string, which is written as null rather than as an empty
   * value.
   */
  public void refreshCostCenterInMap()
  {
    String costCenterString=PvpTokenTools.appendCostCenterIdHandlers(this,new StringBuffer()).toString();
    if (costCenterString==null || costCenterString.trim().length()==0)
    {
      costCenterString=null;
    }
    setParameterValue("ACCOUNTING-CostCenterId",costCenterString);
  }

  public void refreshChargeCodeInMap()
  {
    String chargeString=PvpTokenTools.appendChargeCodeHandlers(this,new StringBuffer()).toString();
    if (chargeString==null || chargeString.trim().length()==0)
    {
      chargeString=null;
    }
    setParameterValue("ACCOUNTING-ChargeCode",chargeString);
  }

  public String getInvoiceRecptId()
  {
    return getParameterValue("ACCOUNTING-InvoiceRecptId");
  }

  public void setInvoiceRecptId(String invoiceRecptId)
  {
    setParameterValue("ACCOUNTING-InvoiceRecptId", invoiceRecptId);
  }

  /**
   * Returns the live list; changing it directly does not update the stored key until
   * refreshCostCenterInMap runs.
   */
  public List<CostCenterIdHandler> getCostCenterIdHandlers()
  {
		return costCenterIdHandlers;
	}

  public List<ChargeCodeHandler> getChargeCodeHandlers()
  {
		return chargeCodeHandlers;
	}

  
  public CostCenterIdHandler appendCostCenterId(String aCostCenterId, boolean isDefault)
  {
    CostCenterIdHandler h = new HttpCostCenterIdHandler(this,aCostCenterId,isDefault);
    costCenterIdHandlers.add(h);
    refreshCostCenterInMap();
    return h;
  }

  public ChargeCodeHandler appendChargeCode(String aChargeCode, boolean isDefault)
  {
    ChargeCodeHandler h=new HttpChargeCodeHandler(this,aChargeCode,isDefault);
    chargeCodeHandlers.add(h);
    refreshChargeCodeInMap();
    return h;
  }


  /**
   * List.remove matches by equals; when the handler is not in the list the list stays the same but
   * the key is still rewritten.
   */
  public void removeCostCenterIdHandler(CostCenterIdHandler costCenterIdHandler)
  {
    costCenterIdHandlers.remove(costCenterIdHandler);
    refreshCostCenterInMap();
  }


  public void removeChargeCodeHandler(ChargeCodeHandler chargeCodeHandler)
  {
    chargeCodeHandlers.remove(chargeCodeHandler);
    refreshChargeCodeInMap();
  }

  /**
   * New empty lists are installed before each refresh, so both list keys are written as null along
   * with the invoice recipient id.
   */
  public void removeAllParameters()
  {
    setInvoiceRecptId(null);
    this.chargeCodeHandlers=new ArrayList<ChargeCodeHandler>();
    refreshChargeCodeInMap();
    this.costCenterIdHandlers=new ArrayList<CostCenterIdHandler>();
    refreshCostCenterInMap();
  }


}
