/*
 * Reads and writes the scheme, hostinfo and uri children of the orig-host element owned by a
 * DomPvpExtensionHandler. Getters find each child once, directly under the parent's orig-host, and
 * cache it. Setters go through lasy* helpers, which ask the parent to create orig-host (and the
 * extension element above it) when needed and then create the child with
 * createAndInsertPvpElement; this class gives the base class the order scheme, hostinfo, uri. A
 * null value detaches the element and clears its cache. removeEmptyElements drops children whose
 * text is null or empty, and the parent calls it before it checks orig-host.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomPvpOrigExtensionHandler extends AbstractDomPvpTokenHandler
    implements PvpOrigExtensionHandler{
    /**
     * Fixed-size list from Arrays.asList, returned to the base class as this handler's child
     * order.
     */
    public final static List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList(
            "scheme", "hostinfo", "uri");
    /**
     * Supplies orig-host through getOrigHostElement for lookups and lasyGetOrigHostElement for
     * creation.
     */
    private DomPvpExtensionHandler parent;
    /**
     * Cached children of orig-host; null until found or created, and reset to null when a setter
     * removes the element.
     */
    private Element origUriElement;
    private Element origHostInfoElement;
    private Element origSchemeElement;
    
    public DomPvpOrigExtensionHandler(DomPvpExtensionHandler domPvpExtensionHandler) {
        this.parent = domPvpExtensionHandler;
    }

    public DomPvpExtensionHandler getParent() {
        return parent;
    }

    @Override
    protected List<String> getOrderedChildNames() {
        return ORDERED_CHILD_NAME_LIST;
    }

    @Override
    public void setOrigScheme(String scheme) {
        // lasyGetOrigSchemeElement fills origSchemeElement, so the removal detaches that same
        // node; clearing the field makes the next getter search the DOM again.
        if (scheme == null) {
            lasyGetOrigSchemeElement().getParentNode().removeChild(origSchemeElement);
            origSchemeElement = null;
        } else {
            DomTools.setTextAsChild(lasyGetOrigSchemeElement(), scheme);
        }
    }
    
    /**
     * Creating scheme also creates orig-host through the parent when it is absent, so one setter
     * call builds the whole path.
     */
    private Element lasyGetOrigSchemeElement() {
        Element rV = getOrigSchemeElement();
        if (null != rV) {
            return rV;
        }
        origSchemeElement = createAndInsertPvpElement(getParent().lasyGetOrigHostElement(), "scheme");
        return origSchemeElement;
    }
    
    @Override
    public void setOrigHostInfo(String hostinfo) {
        // Same null-removes, non-null-writes pattern as setOrigScheme, applied to hostinfo.
        if (hostinfo == null) {
            lasyGetOrigHostInfoElement().getParentNode().removeChild(origHostInfoElement);
            origHostInfoElement = null;
        } else {
            DomTools.setTextAsChild(lasyGetOrigHostInfoElement(), hostinfo);
        }
    }
    
    private Element lasyGetOrigHostInfoElement() {
        Element rV = getOrigHostInfoElement();
        if (null != rV) {
            return rV;
        }
        origHostInfoElement = createAndInsertPvpElement(getParent().lasyGetOrigHostElement(), "hostinfo");
        return origHostInfoElement;
    }
    
    @Override
    public void setOrigUri(String uri) {
        // Same pattern for uri; a non-null value is written as the element's text through
        // DomTools.setTextAsChild.
        if (uri == null) {
            lasyGetOrigUriElement().getParentNode().removeChild(origUriElement);
            origUriElement = null;
        } else {
            DomTools.setTextAsChild(lasyGetOrigUriElement(), uri);
        }
    }
    
    private Element lasyGetOrigUriElement() {
        Element rV = getOrigUriElement();
        if (null != rV) {
            return rV;
        }
        origUriElement = createAndInsertPvpElement(getParent().lasyGetOrigHostElement(), "uri");
        return origUriElement;
    }
    
    @Override
    public String getOrigScheme() {
        // Text of the scheme element, read through getChildrenText on the cached or freshly found
        // node.
        return DomTools.getChildrenText(getOrigSchemeElement());
    }

    private Element getOrigSchemeElement() {
        if (null == origSchemeElement)
            origSchemeElement = DomTools.findFirstDirectChild(getParent().getOrigHostElement(), "scheme");
        return origSchemeElement;
    }

    @Override
    public String getOrigHostInfo() {
        return DomTools.getChildrenText(getOrigHostInfoElement());
    }

    private Element getOrigHostInfoElement() {
        if (null == origHostInfoElement)
            origHostInfoElement = DomTools.findFirstDirectChild(getParent().getOrigHostElement(), "hostinfo");
        return origHostInfoElement;
    }

    @Override
    public String getOrigUri() {
        return DomTools.getChildrenText(getOrigUriElement());
    }

    private Element getOrigUriElement() {
        if (null == origUriElement)
            origUriElement = DomTools.findFirstDirectChild(getParent().getOrigHostElement(), "uri");
        return origUriElement;
    }

    @Override
    public void removeEmptyElements() {
        // Each child is made to exist by its lasy helper before the test, so a missing child is
        // created and then removed at once. The test treats null and empty text alike, where the
        // parent tests orig-host with hasChildNodes.
        Element origHostInfo = lasyGetOrigHostInfoElement();
        if (DomTools.getChildrenText(origHostInfo) == null ||
                DomTools.getChildrenText(origHostInfo).isEmpty()) {
            origHostInfo.getParentNode().removeChild(origHostInfo);
        }
        // Scheme gets the same create-then-test pruning as hostinfo.
        Element origScheme = lasyGetOrigSchemeElement();
        if (DomTools.getChildrenText(origScheme) == null ||
                DomTools.getChildrenText(origScheme).isEmpty()) {
            origScheme.getParentNode().removeChild(origScheme);
        }
        // Uri is pruned last; the field caches are not cleared here.
        Element origUri = lasyGetOrigUriElement();
        if (DomTools.getChildrenText(origUri) == null ||
                DomTools.getChildrenText(origUri).isEmpty()) {
            origUri.getParentNode().removeChild(origUri);
        }
    }
}
