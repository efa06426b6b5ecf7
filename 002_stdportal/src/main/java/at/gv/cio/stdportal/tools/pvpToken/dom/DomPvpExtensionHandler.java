/*
 * Reads and writes the transaction id and origin-host parts of a PVP token's extension element in
 * a DOM tree, and hands the scheme, hostinfo and uri children to a DomPvpOrigExtensionHandler that
 * shares this handler's orig-host element. The tree is extension element → debug-ticket → txid,
 * plus extension element → orig-host. Each element is looked up once with findFirstDirectChild and
 * cached in a field. The lasy* variants create a missing element, and any missing parent, through
 * createAndInsertPvpElement. removeEmptyElements then prunes whatever stayed empty, children
 * before their parents.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomPvpExtensionHandler extends AbstractDomPvpTokenHandler implements PvpExtensionHandler {
    
    
    /**
     * Handed to the base class by getOrderedChildNames; Arrays.asList gives a fixed-size list, so
     * add or remove on it throws.
     */
    public final static List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList("txid", "orig-host");
    /**
     * Cached lookups: null means not yet found or not present, and each getter rescans the DOM
     * while its field is null.
     */
    private Element transactionIdElement;
    private Element debugTicketElement;
    private DomPvpOrigExtensionHandler origExtensionHandler;
    private DomPvpTokenHandler parent;
    private Element origHostElement;
    
    
    /**
     * parentHandler owns the extension element that every lookup and creation here starts from.
     */
    public DomPvpExtensionHandler(DomPvpTokenHandler parentHandler) {
        this.parent = parentHandler;
    }

    @Override
    protected List<String> getOrderedChildNames() {
        return ORDERED_CHILD_NAME_LIST;
    }

    @Override
    public String getTransactionId() {
        return DomTools.getChildrenText(getTransactionIdElement());
    }

    private Element getTransactionIdElement() {
        if (null == transactionIdElement)
            transactionIdElement = DomTools.findFirstDirectChild(getDebugTicketElement(), "txid");
        return transactionIdElement;
    }

    @Override
    public void setTransactionId(String txid) {
        // A null txid detaches the element and clears the cache, so the next getter searches the
        // DOM again.
        if (txid == null) {
            lasyGetTransactionIdElement().getParentNode().removeChild(transactionIdElement);
            transactionIdElement = null;
        } else {
            DomTools.setTextAsChild(lasyGetTransactionIdElement(), txid);
        }
    }
    
    private Element lasyGetTransactionIdElement() {
        Element rV = getTransactionIdElement();
        if (null != rV) {
            return rV;
        }
        transactionIdElement = createAndInsertPvpElement(lasyGetDebugTicketElement(), "txid");
        return transactionIdElement;
    }

    private Element lasyGetDebugTicketElement() {
        Element rV = getDebugTicketElement();
        if (rV != null)
            return rV;
        // Creating debug-ticket goes through the parent's lazy getter, so it can also create the
        // extension element; one set of the txid builds the whole path.
        debugTicketElement = createAndInsertPvpElement(getParent().lasyGetPvpExtensionElement(),
                "debug-ticket");
        return debugTicketElement;
    }

    public Element getDebugTicketElement() {
        if (null == debugTicketElement)
            debugTicketElement = DomTools.findFirstDirectChild(getParent().getPvpExtensionElement(), "debug-ticket");
        return debugTicketElement;
    }

    public DomPvpTokenHandler getParent() {
        return parent;
    }

    @Override
    public DomPvpOrigExtensionHandler getOrigExtensionHandler() {
        // Created once and reused, so its cached scheme, hostinfo and uri elements stay in step
        // with this handler's orig-host.
        if (null == origExtensionHandler) {
            origExtensionHandler = new DomPvpOrigExtensionHandler(this);
        }
        return origExtensionHandler;
    }
    
    
    /**
     * Public so DomPvpOrigExtensionHandler can create orig-host before inserting scheme, hostinfo
     * or uri under it.
     */
    public Element lasyGetOrigHostElement() {
        Element rV = getOrigHostElement();
        if (null != rV) {
            return rV;
        }
        origHostElement = createAndInsertPvpElement(getParent().lasyGetPvpExtensionElement(), "orig-host");
        return origHostElement;
    }

    /**
     * Package-private, so the orig handler in this package can look up orig-host without creating
     * it.
     */
    Element getOrigHostElement() {
        if (null == origHostElement)
            origHostElement = DomTools.findFirstDirectChild(getParent().getPvpExtensionElement(), "orig-host");
        return origHostElement;
    }

    /**
     * Remove all elements without any data, created as empty template.
     * The template will be created on any call to lasy&lt;ElementName&gt;
     */
    @Override
    public void removeEmptyElements() {
        // The lasy call makes sure a node exists before the test, so an absent txid is created and
        // then removed again at once.
        Element txId = lasyGetTransactionIdElement();
        if (DomTools.getChildrenText(txId) == null ||
                DomTools.getChildrenText(txId).isEmpty())
            txId.getParentNode().removeChild(txId);

        // Orig children are pruned first, so the hasChildNodes test below sees orig-host only
        // after its empty children are gone.
        getOrigExtensionHandler().removeEmptyElements();
        
        Element origHostElement = lasyGetOrigHostElement();
        // hasChildNodes counts any text node, so an orig-host holding only whitespace is kept.
        if (!origHostElement.hasChildNodes())
            origHostElement.getParentNode().removeChild(origHostElement);
        
        // Checked last, after txid may have been removed from it above.
        Element debugTicket = lasyGetDebugTicketElement();
        if (!lasyGetDebugTicketElement().hasChildNodes())
            debugTicket.getParentNode().removeChild(debugTicket);
        
    }
        
}
