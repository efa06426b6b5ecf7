/*
 * Reads and edits the text of the principal's child elements (cn, gvOuId, gvOuOKZ, gvSecClass, ou,
 * userId) directly in a DOM tree, under a parent element that each subclass supplies. Each field
 * has one get*Element method that looks the child up once and caches it. It also has a
 * lasyGet*Element method that returns that child or creates it at its schema position through
 * createAndInsertPvpElement. Getters read text through the lookup path only, so reading never
 * changes the tree. Setters always go through the lasy path, and passing null detaches the element
 * and clears its cache.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

import org.w3c.dom.Element;

public abstract class AbstractDomPrincipalHandler extends AbstractDomPvpTokenHandler implements AbstractPrincipalHandler {

  /**
   * Cached child elements; each stays null until a lookup finds the child, so a failed lookup is
   * repeated on every later call instead of being remembered as absent.
   */
  private Element cnElement;
  private Element gvOuIdElement;
  private Element gvSecClassElement;
  private Element ouElement;
  private Element userIdElement;
  private Element gvOuOKZElement;

  @Override
  public final String getCn() {
    return DomTools.getChildrenText(getCnElement());
  }

  /**
   * Searches only direct children of the principal element and keeps the first match, so a later
   * duplicate cn sibling is never read or written.
   */
  protected final Element getCnElement() {
    if (null == cnElement) {
      cnElement = DomTools.findFirstDirectChild(getPvpPrincipalTypeElement(), "cn");
    }
    return cnElement;
  }

  @Override
  public final String getGvOuId() {
    return DomTools.getChildrenText(getGvOuIdElement());
  }

  protected final Element getGvOuIdElement() {
    if (null == gvOuIdElement) {
      gvOuIdElement = DomTools.findFirstDirectChild(getPvpPrincipalTypeElement(), "gvOuId");
    }
    return gvOuIdElement;
  }

  protected final Element getGvOuOKZElement() {
      if (null == gvOuOKZElement) {
        gvOuOKZElement = DomTools.findFirstDirectChild(getPvpPrincipalTypeElement(), "gvOuOKZ");
      }
      return gvOuOKZElement;
  }

  @Override
  public final String getGvSecClass() {
    return DomTools.getChildrenText(getGvSecClassElement());
  }

  protected final Element getGvSecClassElement() {
    if (null == gvSecClassElement) {
      gvSecClassElement = DomTools.findFirstDirectChild(getPvpPrincipalTypeElement(),
              "gvSecClass");
    }
    return gvSecClassElement;
  }

  @Override
  public final String getOu() {
    return DomTools.getChildrenText(getOuElement());
  }

  protected final Element getOuElement() {
    if (null == ouElement) {
      ouElement = DomTools.findFirstDirectChild(getPvpPrincipalTypeElement(), "ou");
    }
    return ouElement;
  }

  /**
   * Supplies the parent that every non-creating lookup in this class searches.
   */
  protected abstract Element getPvpPrincipalTypeElement();

  @Override
  public final String getUserId() {
    return DomTools.getChildrenText(getUserIdElement());
  }

  protected final Element getUserIdElement() {
    if (null == userIdElement) {
      userIdElement = DomTools.findFirstDirectChild(getPvpPrincipalTypeElement(), "userId");
    }
    return userIdElement;
  }

  /**
   * Reuses the found element when there is one; otherwise it creates cn under the lasy parent, in
   * the order given by getOrderedChildNames, and caches it so later getters see it without
   * searching again.
   */
  protected final Element lasyGetCnElement() {
    Element rV = getCnElement();
    if (null != rV) {
      return rV;
    }
    cnElement = createAndInsertPvpElement(lasyGetPvpPrincipalTypeElement(), "cn");
    return cnElement;
  }

  protected final Element lasyGetGvOuIdElement() {
    Element rV = getGvOuIdElement();
    if (null != rV) {
      return rV;
    }
    gvOuIdElement = createAndInsertPvpElement(lasyGetPvpPrincipalTypeElement(), "gvOuId");
    return gvOuIdElement;
  }

  protected final Element lasyGetGvOuOKZElement() {
      Element rV = getGvOuOKZElement();
        if (null != rV) {
          return rV;
        }
    gvOuOKZElement = createAndInsertPvpElement(lasyGetPvpPrincipalTypeElement(), "gvOuOKZ");
    return gvOuOKZElement;
  }

  protected final Element lasyGetGvSecClassElement() {
    Element rV = getGvSecClassElement();
    if (null != rV) {
      return rV;
    }
    gvSecClassElement = createAndInsertPvpElement(lasyGetPvpPrincipalTypeElement(), "gvSecClass");
    return gvSecClassElement;
  }

  protected final Element lasyGetOuElement() {
    Element rV = getOuElement();
    if (null != rV) {
      return rV;
    }
    ouElement = createAndInsertPvpElement(lasyGetPvpPrincipalTypeElement(), "ou");
    return ouElement;
  }

  /**
   * Creating counterpart of getPvpPrincipalTypeElement; every lasyGet*Element method builds its
   * child under the element this returns.
   */
  protected abstract Element lasyGetPvpPrincipalTypeElement();

  protected final Element lasyGetUserIdElement() {
    Element rV = getUserIdElement();
    if (null != rV) {
      return rV;
    }
    userIdElement = createAndInsertPvpElement(lasyGetPvpPrincipalTypeElement(), "userId");
    return userIdElement;
  }

  @Override
  public final void setCn(String cn) {
    // Removal also goes through the lasy path, so when no cn exists the element is first created
    // and then detached; the cache is cleared so the next lookup searches the tree again.
    if (cn == null) {
      lasyGetCnElement().getParentNode().removeChild(cnElement);
      cnElement = null;
      return;
    }
    // Any non-null value, including the empty string, keeps the element and replaces its text
    // content.
    DomTools.setTextAsChild(lasyGetCnElement(), cn);
  }

  @Override
  public final void setGvOuId(String gvOuId) {
    if (gvOuId == null) {
      lasyGetGvOuIdElement().getParentNode().removeChild(gvOuIdElement);
      gvOuIdElement = null;
      return;
    }
    DomTools.setTextAsChild(lasyGetGvOuIdElement(), gvOuId);
  }

  @Override
  public final void setGvSecClass(String secClass) {
    if (secClass == null) {
      lasyGetGvSecClassElement().getParentNode().removeChild(gvSecClassElement);
      gvSecClassElement = null;
      return;
    }
    DomTools.setTextAsChild(lasyGetGvSecClassElement(), secClass);
  }

  @Override
  public final void setOu(String ou) {
    if (ou == null) {
      lasyGetOuElement().getParentNode().removeChild(ouElement);
      ouElement = null;
      return;
    }
    DomTools.setTextAsChild(lasyGetOuElement(), ou);
  }

  @Override
  public final void setUserId(String userId) {
    if (userId == null) {
      lasyGetUserIdElement().getParentNode().removeChild(userIdElement);
      userIdElement = null;
      return;
    }
    DomTools.setTextAsChild(lasyGetUserIdElement(), userId);
  }



  @Override
  public String getGvOuOKZ() {
      return DomTools.getChildrenText(getGvOuOKZElement());
  }

  @Override
  public void setGvOuOKZ(String gvOuOKZ) {
      // Follows the same null rule as the other setters: create if absent, detach, then reset the
      // cached field.
      if (gvOuOKZ == null) {
          lasyGetGvOuOKZElement().getParentNode().removeChild(gvOuOKZElement);
          gvOuOKZElement = null;
          return;
        }
        DomTools.setTextAsChild(lasyGetGvOuOKZElement(), gvOuOKZ);


  }

  @Override
  public String toString() {
    // Formatting is left to PvpTokenTools, which is handed this handler through the
    // AbstractPrincipalHandler interface.
    return PvpTokenTools.appendAbstractPrincipalHandler(this, new StringBuffer()).toString();
  }
}
