/*
 * Maps the accounting part of a token onto a DOM element that the owning DomPvpTokenHandler finds
 * or creates. It holds the single invoiceRecptId child plus two repeatable children, costCenterId
 * and chargeCode. Each repeatable entry is wrapped in its own handler, and the handlers are kept
 * in lazily built lists that mirror document order. Append and remove calls update the cached list
 * and the tree together, so the lists stay in step only while all edits go through this handler.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.AccountingHandler;
import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DomAccountingHandler extends AbstractDomPvpTokenHandler
    implements AccountingHandler {

  /**
   * The schema order used to place new children. For example, a new costCenterId lands before the
   * first chargeCode but after every existing invoiceRecptId and costCenterId.
   */
  private static final List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList("invoiceRecptId",
          "costCenterId", "chargeCode");

  private Element invoiceRecptIdElement = null;
  /**
   * Handler caches, built on first access from the accounting element's children and afterwards
   * changed only by the append and remove methods.
   */
  private List<ChargeCodeHandler> chargeCodeHandlers = null;
  private List<CostCenterIdHandler> costCenterIdHandlers = null;

  private DomPvpTokenHandler pvpTokenHandler;

  /**
   * The owning token handler is where the accounting element is looked up or created, so this
   * handler holds no element of its own.
   */
  public DomAccountingHandler(DomPvpTokenHandler pvpTokenHandler) {
    this.pvpTokenHandler = pvpTokenHandler;
  }

  @Override
  protected List<String> getOrderedChildNames() {
    return ORDERED_CHILD_NAME_LIST;
  }

  public DomPvpTokenHandler getPvpTokenHandler() {
    return pvpTokenHandler;
  }

  protected Element getAccountingElement() {
    return getPvpTokenHandler().getAccountingElement();
  }

  protected Element lasyGetAccountingElement() {
    return getPvpTokenHandler().lasyGetAccountingElement();
  }

  protected Element getInvoiceRecptIdElement() {
    // When no accounting element exists yet, the lookup gets it as a null parent; a null result is
    // not cached, so the search is repeated later.
    if (invoiceRecptIdElement == null) {
      invoiceRecptIdElement = DomTools.findFirstDirectChild(getAccountingElement(), "invoiceRecptId");
    }
    return invoiceRecptIdElement;
  }

  @Override
  public String getInvoiceRecptId() {
    return DomTools.getChildrenText(getInvoiceRecptIdElement());
  }

  protected Element lasyGetInvoiceRecptIdElement(){
    Element rV = getInvoiceRecptIdElement();
    if(null!=rV){
      return rV;
    }

    invoiceRecptIdElement = createAndInsertPvpElement(lasyGetAccountingElement(), "invoiceRecptId");
    return invoiceRecptIdElement;
  }

  @Override
  public void setInvoiceRecptId(String id) {
    if (id == null) {
      // Clearing first creates the element if it is missing, then detaches it from its parent and
      // resets the cache.
      lasyGetInvoiceRecptIdElement().getParentNode().removeChild(invoiceRecptIdElement);
      invoiceRecptIdElement = null;
      return;
    }
    DomTools.setTextAsChild(lasyGetInvoiceRecptIdElement(), id);
  }

  @Override
  public List<CostCenterIdHandler> getCostCenterIdHandlers() {
    // Returns null without caching while there is no accounting element, so once one exists a
    // later call builds the list. Only children whose local name is costCenterId are wrapped, in
    // document order.
    if (costCenterIdHandlers == null) {
      if (getAccountingElement() == null) {
        return null;
      }
      NodeList nl = getAccountingElement().getChildNodes();
      // The child count is an upper bound on the matches, because the scan also sees chargeCode,
      // invoiceRecptId and text nodes.
      costCenterIdHandlers = new ArrayList<CostCenterIdHandler>(nl.getLength());
      for (int i = 0; i < nl.getLength(); i++) {
        if ("costCenterId".equals(DomTools.getLocalNodeName(nl.item(i)))) {
          costCenterIdHandlers
          .add(new DomCostCenterIdHandler((Element) nl.item(i)));
        }
      }
    }
    return costCenterIdHandlers;
  }

  @Override
  public List<ChargeCodeHandler> getChargeCodeHandlers() {
    if (chargeCodeHandlers == null) {
      if (getAccountingElement() == null) {
        return null;
      }
      NodeList nl = getAccountingElement().getChildNodes();
      chargeCodeHandlers = new ArrayList<ChargeCodeHandler>(nl.getLength());
      for (int i = 0; i < nl.getLength(); i++) {
        if ("chargeCode".equals(DomTools.getLocalNodeName(nl.item(i)))) {
          chargeCodeHandlers.add(new DomChargeCodeHandler((Element) nl.item(i)));
        }
      }
    }
    return chargeCodeHandlers;
  }

  @Override
  public CostCenterIdHandler appendCostCenterId(String costCenterId, boolean isDefault) {
    // Making sure the accounting element exists comes first, so the list lookup below gets a
    // parent to scan. The list is also built before the new element is inserted; otherwise the
    // first build would already pick up the new node and the add below would list it twice.
    lasyGetAccountingElement();
    List<CostCenterIdHandler> costHandlers = getCostCenterIdHandlers();
    // Placed by the order list after any existing costCenterId elements, so a list that was
    // appended to still matches document order.
    Element el = createAndInsertPvpElement(getAccountingElement(), "costCenterId");
    DomCostCenterIdHandler h = new DomCostCenterIdHandler(el);
    h.setValue(costCenterId);
    h.setDefault(isDefault);
    costHandlers.add(h);
    return h;
  }

  @Override
  public ChargeCodeHandler appendChargeCode(String chargeCode, boolean isDefault) {
    lasyGetAccountingElement();
    // Same order of steps as appendCostCenterId, for the same reason: build the list before
    // inserting the new chargeCode element.
    List<ChargeCodeHandler> cch = getChargeCodeHandlers();
    Element el = createAndInsertPvpElement(getAccountingElement(), "chargeCode");
    DomChargeCodeHandler h = new DomChargeCodeHandler(el);
    h.setValue(chargeCode);
    h.setDefault(isDefault);
    cch.add(h);
    return h;
  }

  @Override
  public void removeCostCenterIdHandler(CostCenterIdHandler costCenterIdHandler) {
    if (costCenterIdHandler == null) {
      throw new IllegalArgumentException("null can not be removed!");
    }
    if (!(costCenterIdHandler instanceof DomCostCenterIdHandler)) {
      throw new IllegalArgumentException(costCenterIdHandler.getClass().getName()
          + " not instance of " + DomCostCenterIdHandler.class.getName());
    }
    DomCostCenterIdHandler domH = (DomCostCenterIdHandler) costCenterIdHandler;
    // Only a handler held in this instance's list can be removed; it leaves the list before its
    // element is detached, so a failed check changes nothing.
    if (!getCostCenterIdHandlers().remove(domH)) {
      throw new IllegalArgumentException(
          "Given CostCenterIdHandler is not a part of this AccountingHandler!");
    }
    getAccountingElement().removeChild(domH.getCostCenterIdElement());
  }

  @Override
  public void removeChargeCodeHandler(ChargeCodeHandler chargeCodeHandler) {
    if (chargeCodeHandler == null) {
      throw new IllegalArgumentException("null can not be removed!");
    }
    if (!(chargeCodeHandler instanceof DomChargeCodeHandler)) {
      throw new IllegalArgumentException(chargeCodeHandler.getClass().getName()
          + " not instance of " + DomChargeCodeHandler.class.getName());
    }
    DomChargeCodeHandler domH = (DomChargeCodeHandler) chargeCodeHandler;
    if (!getChargeCodeHandlers().remove(domH)) {
      throw new IllegalArgumentException(
          "Given ChargeCodeHandler is not a part of this AccountingHandler!");
    }
    // Detaching from the accounting element assumes the chargeCode element is still a direct child
    // there.
    getAccountingElement().removeChild(domH.getChargeCodeElement());
  }

  @Override
  public String toString() {
    return PvpTokenTools.appendAccountingHandler(this, new StringBuffer()).toString();
  }

  /**
   * Has nothing to prune; empty entries stay in the tree.
   */
  @Override
  public void removeEmptyElements() {
  }
}
