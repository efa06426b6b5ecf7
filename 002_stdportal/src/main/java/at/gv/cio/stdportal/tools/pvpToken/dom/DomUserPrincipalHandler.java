/*
 * Reads and writes a user principal's child elements in a DOM token, on top of the shared
 * principal logic. Each child has three accessors. A plain getter finds the first direct child of
 * that name under the user principal element and caches it. A "lasyGet" variant returns that
 * element or creates and inserts it under a created-on-demand principal element. A setter writes
 * text or, on null, detaches the element. The principal element always comes from the owning
 * DomAuthenticateHandler.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomUserPrincipalHandler extends AbstractDomPrincipalHandler implements UserPrincipalHandler {
  private final DomAuthenticateHandler authenticateHandler;
  private Element gvFunctionElement;
  private Element gvGidElement;
  private Element mailElement;
  private Element telElement;
  
  public final static List<String> ORDERED_CHILD_NAME_LIST =
    Arrays.asList("userId",
                  "cn",
                  "gvOuId",
                  "ou",
                  "gvSecClass",
                  "gvGid",
                  "mail",
                  "tel",
                  "gvFunction",
                  "gvOuOKZ");

  
  /**
   * Package-private, so only code in this package can create the handler with its parent
   * authenticate handler.
   */
  DomUserPrincipalHandler(DomAuthenticateHandler parentHandler) {
    authenticateHandler = parentHandler;
  }

  public DomAuthenticateHandler getAuthenticateHandler() {
    return authenticateHandler;
  }

  /**
   * Text of the gvFunction child, taken through the cached element lookup below.
   */
  public String getGvFunction() {
    return DomTools.getChildrenText(getGvFunctionElement());
  }

  /**
   * Caches only a found element: while no gvFunction child exists the field stays null and every
   * call searches the principal again.
   */
  Element getGvFunctionElement() {
    if (null == gvFunctionElement)
      gvFunctionElement = DomTools.findFirstDirectChild(getUserPrincipalElement(), "gvFunction");
    return gvFunctionElement;
  }

  public String getGvGid() {
    return DomTools.getChildrenText(getGvGidElement());
  }

  Element getGvGidElement() {
    if (null == gvGidElement)
      gvGidElement = DomTools.findFirstDirectChild(getUserPrincipalElement(), "gvGid");
    return gvGidElement;
  }

  public String getMail() {
    return DomTools.getChildrenText(getMailElement());
  }

  Element getMailElement() {
    if (null == mailElement)
      mailElement = DomTools.findFirstDirectChild(getUserPrincipalElement(), "mail");
    return mailElement;
  }

  protected List<String> getOrderedChildNames() {
    return ORDERED_CHILD_NAME_LIST;
  }

  protected Element getPvpPrincipalTypeElement() {
    return getUserPrincipalElement();
  }

  public String getTel() {
    return DomTools.getChildrenText(getTelElement());
  }

  Element getTelElement() {
    if (null == telElement)
      telElement = DomTools.findFirstDirectChild(getUserPrincipalElement(), "tel");
    return telElement;
  }

  Element getUserPrincipalElement() {
    return getAuthenticateHandler().getUserPrincipalElement();
  }

  /**
   * Reuses an existing gvFunction element, otherwise creates it under the principal (itself
   * created if missing) and caches the new one.
   */
  Element lasyGetGvFunctionElement() {
    Element existingElement = getGvFunctionElement();
    if (null != existingElement)
      return existingElement;
    gvFunctionElement = createAndInsertPvpElement(lasyGetUserPrincipalElement(), "gvFunction");
    return gvFunctionElement;
  }

  Element lasyGetGvGidElement() {
    Element existingElement = getGvGidElement();
    if (null != existingElement)
      return existingElement;
    gvGidElement = createAndInsertPvpElement(lasyGetUserPrincipalElement(), "gvGid");
    return gvGidElement;
  }

  Element lasyGetMailElement() {
    Element existingElement = getMailElement();
    if (null != existingElement)
      return existingElement;
    mailElement = createAndInsertPvpElement(lasyGetUserPrincipalElement(), "mail");
    return mailElement;
  }

  /**
   * Base-class hook: creating the principal type element means creating the user principal element
   * through the parent.
   */
  protected Element lasyGetPvpPrincipalTypeElement() {
    return lasyGetUserPrincipalElement();
  }
  
  Element lasyGetTelElement() {
    Element existingElement = getTelElement();
    if (null != existingElement)
      return existingElement;
    telElement = createAndInsertPvpElement(lasyGetUserPrincipalElement(), "tel");
    return telElement;
  }

  Element lasyGetUserPrincipalElement() {
    return getAuthenticateHandler().lasyGetUserPrincipalElement();
  }

  /**
   * On null the element is fetched through the creating getter and then detached, so an absent
   * element is briefly created and removed, and afterwards none exists. Resetting the field makes
   * the next getter search the document again instead of returning the detached node.
   */
  public void setGvFunction(String gvFunction) {
    if (gvFunction == null) {
      lasyGetGvFunctionElement().getParentNode().removeChild(gvFunctionElement);
      gvFunctionElement = null;
    }
    else
      DomTools.setTextAsChild(lasyGetGvFunctionElement(), gvFunction);
  }

  public void setGvGid(String gvGid) {
    if (gvGid == null) {
      lasyGetGvGidElement().getParentNode().removeChild(gvGidElement);
      gvGidElement = null;
    }
    else
      DomTools.setTextAsChild(lasyGetGvGidElement(), gvGid);
  }

  public void setMail(String mail) {
    if (mail == null) {
      lasyGetMailElement().getParentNode().removeChild(mailElement);
      mailElement = null;
    }
    else
      DomTools.setTextAsChild(lasyGetMailElement(), mail);
  }

  /**
   * Same pattern as setGvFunction: null removes the tel element and clears its cache, any other
   * value becomes its text.
   */
  public void setTel(String tel) {
    if (tel == null) {
      lasyGetTelElement().getParentNode().removeChild(telElement);    
      telElement = null;
    }
    else
      DomTools.setTextAsChild(lasyGetTelElement(), tel);    
  }

  public String toString() {
    return PvpTokenTools.appendUserPrincipalHandler(this, new StringBuffer()).toString();
  }

  /**
   * Returns null and has no DOM backing; the setters and getters down to setGivenName behave the
   * same way, and the setters ignore their argument.
   */
  public String[] getBpk() {
    return null;
  }

  public void setBpk(String[] bpk) {
  }

  public String getDateOfBirth() {
    return null;
  }

  public void setDateOfBirth(String dateOfBirth) {
  }

  public String getFamilyName() {
    return null;
  }

  public void setFamilyName(String familyName) {
  }

  public String getGivenName() {
    return null;
  }

  public void setGivenName(String givenName) {
  }
  
  /**
   * Checks only the six inherited children, not gvGid, mail, tel or gvFunction. Each child is
   * fetched with its creating getter, so a missing child is first created empty and then removed
   * at once. The net effect is that missing and empty children both end up absent. A child counts
   * as empty when its text is null or has zero length, so whitespace-only text is kept.
   */
  @Override
  public void removeEmptyElements() {
    Element userId = lasyGetUserIdElement();
    if (DomTools.getChildrenText(userId) == null || DomTools.getChildrenText(userId).isEmpty()) {
      userId.getParentNode().removeChild(userId);
    }
    Element cn = lasyGetCnElement();
    if (DomTools.getChildrenText(cn) == null || DomTools.getChildrenText(cn).isEmpty()) {
      cn.getParentNode().removeChild(cn);
    }
    Element gvOuId = lasyGetGvOuIdElement();
    if (DomTools.getChildrenText(gvOuId) == null || DomTools.getChildrenText(gvOuId).isEmpty()) {
      gvOuId.getParentNode().removeChild(gvOuId);
    }
    Element ou = lasyGetOuElement();
    if (DomTools.getChildrenText(ou) == null || DomTools.getChildrenText(ou).isEmpty()) {
      ou.getParentNode().removeChild(ou);
    }
    Element gvOuOKZ = lasyGetGvOuOKZElement();
    if (DomTools.getChildrenText(gvOuOKZ) == null || DomTools.getChildrenText(gvOuOKZ).isEmpty()) {
      gvOuOKZ.getParentNode().removeChild(gvOuOKZ);
    }   
    Element gvSecClass = lasyGetGvSecClassElement();
    if (DomTools.getChildrenText(gvSecClass) == null || DomTools.getChildrenText(gvSecClass).isEmpty()) {
      gvSecClass.getParentNode().removeChild(gvSecClass);
    }
  }

}
