/*
 * Maps the authenticate part of a token onto a DOM element that the owning DomPvpTokenHandler
 * finds or creates: participantId, gvOuDomain and exactly one kind of principal, either user or
 * system. Text fields follow a cached find / create-on-write pattern. The principal sub-elements
 * are exposed package-wide so the principal handlers created here can reach them. Each instance
 * hands out either a user or a system principal handler, never both. removePrincipalHandler resets
 * that choice, and removeEmptyElements prunes blank text fields.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomAuthenticateHandler extends AbstractDomPvpTokenHandler implements AuthenticateHandler {


  /**
   * Cached child elements, filled by the first lookup that finds them; null means not found yet,
   * so the search is repeated.
   */
  private Element gvOuDomainElement;
  private Element participantIdElement;
  private Element systemPrincipalElement;
  private Element userPrincipalElement;
  /**
   * Insertion order. For example, a new userPrincipal goes before an existing systemPrincipal and
   * after participantId and gvOuDomain.
   */
  private static final List<String> ORDERED_CHILD_NAME_LIST=Arrays.asList("participantId","gvOuDomain","userPrincipal","systemPrincipal");

  private final DomPvpTokenHandler pvpTokenHandler;

  /**
   * At most one of these two handler fields is set at a time; the getters throw rather than create
   * the second.
   */
  private DomSystemPrincipalHandler systemPrincipalHandler;

  private DomUserPrincipalHandler userPrincipalHandler;



  /**
   * Package-private, so instances are created only within this package.
   */
  DomAuthenticateHandler(DomPvpTokenHandler pvpTokenHandler) {
    this.pvpTokenHandler = pvpTokenHandler;
  }

  private Element getAuthenticateElement() {
    return getPvpTokenHandler().getAuthenticateElement();
  }

  @Override
  public String getGvOuDomain() {
    return DomTools.getChildrenText(getGvOuDomainElement());
  }

  private Element getGvOuDomainElement() {
    if (null == gvOuDomainElement) {
      gvOuDomainElement =
              DomTools.findFirstDirectChild(getAuthenticateElement(), "gvOuDomain");
    }
    return gvOuDomainElement;
  }




  @Override
  protected List<String> getOrderedChildNames() {
    return ORDERED_CHILD_NAME_LIST;
  }

  @Override
  public String getParticipantId() {
    return DomTools.getChildrenText(getParticipantIdElement());
  }

  private Element getParticipantIdElement() {
    if (null == participantIdElement) {
      participantIdElement =
              DomTools.findFirstDirectChild(getAuthenticateElement(), "participantId");
    }
    return participantIdElement;
  }

  @Override
  public AbstractPrincipalHandler getAbstractPrincipalHandler() {
    // When neither principal element exists, this picks the system handler. That choice locks the
    // instance, so getUserPrincipalHandler then throws until removePrincipalHandler is called.
    if (hasUserPrincipal()) return getUserPrincipalHandler();
    return getSystemPrincipalHandler();
  }

  private DomPvpTokenHandler getPvpTokenHandler() {
    return pvpTokenHandler;
  }

  Element getSystemPrincipalElement() {
    if (null == systemPrincipalElement) {
      systemPrincipalElement =
              DomTools.findFirstDirectChild(getAuthenticateElement(), "systemPrincipal");
    }
    return systemPrincipalElement;
  }

  @Override
  public SystemPrincipalHandler getSystemPrincipalHandler() {
    // The check uses only the handler fields, not the tree, so a userPrincipal element alone in
    // the document does not block creating a system handler.
    if (null == systemPrincipalHandler) {
      if (userPrincipalHandler != null)
        throw new RuntimeException(
                "SystemPricipalHandler or UserPricipalHandler may be used, but not both on the same instance!");
      systemPrincipalHandler = new DomSystemPrincipalHandler(this);
    }
    return systemPrincipalHandler;
  }

  Element getUserPrincipalElement() {
    if (null == userPrincipalElement) {
      userPrincipalElement =
              DomTools.findFirstDirectChild(getAuthenticateElement(), "userPrincipal");
    }
    return userPrincipalElement;
  }

  @Override
  public UserPrincipalHandler getUserPrincipalHandler() {
    if (null == userPrincipalHandler) {
      if (systemPrincipalHandler != null)
        throw new RuntimeException(
                "SystemPricipalHandler or UserPricipalHandler may be used, but not both on the same instance!");
      userPrincipalHandler = new DomUserPrincipalHandler(this);
    }
    return userPrincipalHandler;
  }

  @Override
  public void removePrincipalHandler(){
    // hasSystemPrincipal fills the cached field as a side effect, which makes the field usable in
    // the removal just below. Clearing both the element and the handler lets the other principal
    // kind be chosen afterwards.
    if (hasSystemPrincipal()){
      systemPrincipalElement.getParentNode().removeChild(systemPrincipalElement);
      systemPrincipalElement = null;
      systemPrincipalHandler = null;
    }
    // Both branches run independently, so a tree holding both principal elements loses both.
    if (hasUserPrincipal()){
      userPrincipalElement.getParentNode().removeChild(userPrincipalElement);
      userPrincipalElement = null;
      userPrincipalHandler = null;
    }
  }
  
  @Override
  public boolean hasSystemPrincipal(){
    // A true result also leaves the found element cached in systemPrincipalElement.
    return null != getSystemPrincipalElement();
  }
  
  @Override
  public boolean hasUserPrincipal(){
    return null != getUserPrincipalElement();
  }

  private Element lasyGetAuthenticateElement() {
    return getPvpTokenHandler().lasyGetAuthenticateElement();
  }

  private Element lasyGetGvOuDomainElement() {
    Element rV = getGvOuDomainElement();
    if (null != rV) {
      return rV;
    }
    gvOuDomainElement = createAndInsertPvpElement(lasyGetAuthenticateElement(), "gvOuDomain");
    return gvOuDomainElement;
  }

  private Element lasyGetParticipantIdElement() {
    Element rV = getParticipantIdElement();
    if (null != rV) {
      return rV;
    }
    participantIdElement =
            createAndInsertPvpElement(lasyGetAuthenticateElement(), "participantId");
    return participantIdElement;
  }

  /**
   * Returns the existing systemPrincipal or creates it, creating the authenticate element first if
   * needed, and places it after userPrincipal by the order list.
   */
  Element lasyGetSystemPrincipalElement() {
    Element rV = getSystemPrincipalElement();
    if (null != rV) {
      return rV;
    }
    systemPrincipalElement =
            createAndInsertPvpElement(lasyGetAuthenticateElement(), "systemPrincipal");
    return systemPrincipalElement;
  }

  Element lasyGetUserPrincipalElement() {
    Element rV = getUserPrincipalElement();
    if (null != rV) {
      return rV;
    }
    userPrincipalElement =
            createAndInsertPvpElement(lasyGetAuthenticateElement(), "userPrincipal");
    return userPrincipalElement;
  }

  @Override
  public void setGvOuDomain(String gvOuDomain) {
    // Null removes the field: it is created first if absent, then detached, and the cache is
    // reset.
    if (gvOuDomain == null) {
      lasyGetGvOuDomainElement().getParentNode().removeChild(gvOuDomainElement);
      gvOuDomainElement = null;
      return;
    }
    DomTools.setTextAsChild(lasyGetGvOuDomainElement(), gvOuDomain);
  }

  @Override
  public void setParticipantId(String participantId) {
    if (participantId == null) {
      lasyGetParticipantIdElement().getParentNode().removeChild(participantIdElement);
      participantIdElement = null;
      return;
    }
    // Non-null values, including the empty string, are written as the element's text.
    DomTools.setTextAsChild(lasyGetParticipantIdElement(), participantId);
  }

  @Override
  public String toString() {
    // Formatting is delegated to PvpTokenTools.
    return PvpTokenTools.appendAuthenticateHandler(this, new StringBuffer()).toString();
  }
  
  @Override
  public void removeEmptyElements() {
      // Uses the lasy getters, so a missing participantId or gvOuDomain is created and then
      // removed as empty. A side effect is that the authenticate element exists after the call. A
      // field counts as empty when its text is null or has length zero; whitespace-only text is
      // kept.
      Element participantId = lasyGetParticipantIdElement();
      if(DomTools.getChildrenText(participantId)==null||DomTools.getChildrenText(participantId).isEmpty()) {
          participantId.getParentNode().removeChild(participantId);
          participantIdElement = null;
      }
      Element gvOuDomain = lasyGetGvOuDomainElement();
      if(DomTools.getChildrenText(gvOuDomain)==null||DomTools.getChildrenText(gvOuDomain).isEmpty()) {
          gvOuDomain.getParentNode().removeChild(gvOuDomain);
          gvOuDomainElement = null;
      }
    }
}
