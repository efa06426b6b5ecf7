/*
 * Wraps the authorize element of a token held by a parent DomPvpTokenHandler, reading and writing
 * its gvOuId, ou and gvOuOKZ text children and managing its role children. The authorize element
 * is never stored here; every call asks the parent for it. The child elements are looked up on
 * first read and cached in fields. The lasyGet variants also create a missing child through the
 * base class. Role handlers live in a list that is built once from the DOM and then changed in
 * step with each append, insert and remove, so the list and the element order stay aligned.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DomAuthorizeHandler extends AbstractDomPvpTokenHandler implements AuthorizeHandler {
    
    /**
     * Cached children, filled on first lookup and reset to null only by the matching setter when
     * it removes the child.
     */
    private Element gvOuIdElement;
    private Element ouElement;

    /**
     * Expected child order of an authorize element, handed to the base class through
     * getOrderedChildNames.
     */
    public final static List<String> ORDERED_CHILD_NAME_LIST =
            Arrays.asList("gvOuId", "ou", "gvOuOKZ", "role");
    /**
     * Mirrors the role children in document order; stays null until getRoleHandlers runs while an
     * authorize element exists.
     */
    private List<RoleHandler> roleHandlers;
    private final DomPvpTokenHandler pvpTokenHandler;
    private Element gvOuOKZElement;
    
    public DomAuthorizeHandler(DomPvpTokenHandler parentHandler) {
        this.pvpTokenHandler = parentHandler;
    }
    

    @Override
    public RoleHandler appendRole(String roleName) {
        // createRoleHandler runs first because it goes through lasyGetAuthorizeElement, so
        // getRoleHandlers then finds an authorize element and returns a list instead of null even
        // for a token that had none.
        DomRoleHandler rV = createRoleHandler(roleName);
        getRoleHandlers().add(rV);
        getAuthorizeElement().appendChild(rV.getRoleElement());
        return rV;
    }

    DomRoleHandler createRoleHandler(String value) {
        // The role element is created in the authorize element's document but left detached;
        // callers must attach it and record the handler themselves.
        Element roleEl = createPvpElement(lasyGetAuthorizeElement().getOwnerDocument(), 
                "role");
        DomRoleHandler roleH = new DomRoleHandler(roleEl);
        roleH.setValue(value);
        return roleH;
    }
    
    Element getAuthorizeElement() {
       // May return null when the token has no authorize element, unlike lasyGetAuthorizeElement.
       return getPvpTokenHandler().getAuthorizeElement();
    }

    @Override
    public String getGvOuOKZ() {
        return DomTools.getChildrenText(getGvOuOKZElement());
    }

    private Element getGvOuOKZElement() {
        if (null == gvOuOKZElement) {
            gvOuOKZElement = DomTools.findFirstDirectChild(getAuthorizeElement(), "gvOuOKZ");
        }
        return gvOuOKZElement;
    }

    @Override
    public String getGvOuId() {
        return DomTools.getChildrenText(getGvOuIdElement());
    }

    protected Element getGvOuIdElement() {
        if (null == gvOuIdElement) {
            gvOuIdElement = DomTools.findFirstDirectChild(getAuthorizeElement(), "gvOuId");
        }
        return gvOuIdElement;
    }

    @Override
    protected List<String> getOrderedChildNames() {
        return ORDERED_CHILD_NAME_LIST;
    }

    @Override
    public String getOu() {
        return DomTools.getChildrenText(getOuElement());
    }

    Element getOuElement() {
        if (null == ouElement) {
            ouElement = DomTools.findFirstDirectChild(getAuthorizeElement(), "ou");
        }
        return ouElement;
    }

    public DomPvpTokenHandler getPvpTokenHandler() {
        return pvpTokenHandler;
    }

    @Override
    public List<RoleHandler> getRoleHandlers() {
        // Built only once, by scanning direct children and keeping those whose local name is role;
        // later DOM edits reach it only through this class's add and remove methods.
        if (roleHandlers == null && getAuthorizeElement() != null) {
            NodeList nl = getAuthorizeElement().getChildNodes();
            roleHandlers = new ArrayList<RoleHandler>(nl.getLength());
            for (int i = 0; i < nl.getLength(); i++) {
                if ("role".equals(DomTools.getLocalNodeName(nl.item(i)))) {
                    roleHandlers.add(new DomRoleHandler((Element)nl.item(i)));
                }       
            }
        }
        return roleHandlers;
    }

    @Override
    public List<RoleHandler> getRoleHandlersForRole(String roleName) {
        return PvpTokenTools.getRoleHandlersForRole(this, roleName);
    }

    public DomRoleHandler insertRoleBefore(RoleHandler succeedingHandler, String value) {
        if (succeedingHandler == null) {
            throw new IllegalArgumentException("succeedingHandler may not be null!");
        }
        if (! (succeedingHandler instanceof DomRoleHandler)) {
            throw new IllegalArgumentException("succeedingHandler have to be an instance of " 
                    + DomRoleHandler.class.getName());
        }
        DomRoleHandler succeedingDomRoleHandler = (DomRoleHandler)succeedingHandler;
        DomRoleHandler rV = createRoleHandler(value);
        // indexOf matches by equals; a handler not in the list yields -1, and add then throws
        // IndexOutOfBoundsException before the new element is attached.
        int idxHandlerList = getRoleHandlers().indexOf(succeedingHandler);
        getRoleHandlers().add(idxHandlerList, rV);
        // Keeps DOM and list order in step: with roles [A, B], inserting before B puts the handler
        // at list index 1 and its element directly ahead of B's.
        getAuthorizeElement().insertBefore(
                rV.getRoleElement(), 
                succeedingDomRoleHandler.getRoleElement());
        return rV;
    }

    Element lasyGetAuthorizeElement() {
        // Unlike getAuthorizeElement, lets the parent create the authorize element when it is
        // missing.
        return getPvpTokenHandler().lasyGetAuthorizeElement();
    }

    private Element lasyGetGvOuOKZElement() {
        Element rV = getGvOuOKZElement();
        if (null != rV) {
            return rV;
        }
        // Only reached when no gvOuOKZ child exists; the new child is cached so later reads skip
        // the lookup.
        gvOuOKZElement = createAndInsertPvpElement(lasyGetAuthorizeElement(), "gvOuOKZ");
        return gvOuOKZElement;
    }

    Element lasyGetGvOuIdElement() {
        Element rV = getGvOuIdElement();
        if (null != rV) {
            return rV;
        }
        gvOuIdElement = createAndInsertPvpElement(lasyGetAuthorizeElement(), "gvOuId");
        return gvOuIdElement;
    }

    Element lasyGetOuElement() {
        Element rV = getOuElement();
        if (null != rV) {
            return rV;
        }
        ouElement = createAndInsertPvpElement(lasyGetAuthorizeElement(), "ou");
        return ouElement;
    }

    @Override
    public void removeRole(RoleHandler roleHandler) {
        if (roleHandler == null) {
            throw new IllegalArgumentException("Unable to remove null");
        }
        if (! (roleHandler instanceof DomRoleHandler)) {
            throw new IllegalArgumentException("Only a RoleHandler instance of " 
                    + DomRoleHandler.class.getName() + " may be removed!");
        }
        DomRoleHandler domRoleHandler = (DomRoleHandler) roleHandler;
        // The element is detached from whatever its parent is, then the handler is dropped from
        // the list by equals; a handler missing from the list only loses its element.
        domRoleHandler.getRoleElement().getParentNode().removeChild(domRoleHandler.getRoleElement());
        getRoleHandlers().remove(roleHandler);

    }

    @Override
    public void removeRoles(String roleName) {
        removeRoles(getRoleHandlersForRole(roleName));
    }

    @Override
    public void removeRoles(List<RoleHandler> roleHandlersToRemove) {
        if (roleHandlersToRemove == null) {
            return;
        }
        // Runs from last to first so that passing the live list from getRoleHandlers, which
        // removeRole shrinks, still visits every entry.
        for (int i = roleHandlersToRemove.size() - 1 ; i >= 0 ; i--) {
            removeRole(roleHandlersToRemove.get(i));
        }
    }

    @Override
    public void setGvOuId(String gvOuId) {
        if (gvOuId == null) {
            // For null, the child is first created if absent so there is always one to remove;
            // either way it ends up gone and the cache is cleared.
            lasyGetGvOuIdElement().getParentNode().removeChild(gvOuIdElement);
            gvOuIdElement = null;
        } else {
            // A non-null value replaces the child's text, creating the child and the authorize
            // element first when missing.
            DomTools.setTextAsChild(lasyGetGvOuIdElement(), gvOuId);
        }
    }

    @Override
    public void setGvOuOKZ(String gvOuOKZ) {
        if (gvOuOKZ == null) {
            lasyGetGvOuOKZElement().getParentNode().removeChild(gvOuOKZElement);
            gvOuOKZElement = null;
        } else {
            DomTools.setTextAsChild(lasyGetGvOuOKZElement(), gvOuOKZ);
        }
    }

    @Override
    public void setOu(String ou) {
        if (ou == null) {
            lasyGetOuElement().getParentNode().removeChild(ouElement);
            ouElement = null;
        } else {
            DomTools.setTextAsChild(lasyGetOuElement(), ou);
        }
    }

    @Override
    public String toString() {
        return PvpTokenTools.appendAuthorizeHandler(this, new StringBuffer()).toString();
    }

    @Override
    public void removeEmptyElements() {
    }
}
