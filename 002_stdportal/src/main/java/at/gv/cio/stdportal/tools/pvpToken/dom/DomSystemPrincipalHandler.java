/*
 * Gives the DOM token handler's system principal access through the shared base-class logic,
 * supplying only the element lookups and the child order. Its principal element comes from the
 * owning DomAuthenticateHandler, either the existing one or one created on demand, and toString
 * renders the handler through PvpTokenTools.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class DomSystemPrincipalHandler extends AbstractDomPrincipalHandler implements SystemPrincipalHandler {
  private final DomAuthenticateHandler authenticateHandler;
  /**
   * Child element names for a system principal, handed to the base class through
   * getOrderedChildNames.
   */
  public final static List<String> ORDERED_CHILD_NAME_LIST =
    Arrays.asList("userId",
                  "cn",
                  "gvOuId",
                  "ou",
                  "gvOuOKZ",
                  "gvSecClass");

  public DomSystemPrincipalHandler(DomAuthenticateHandler parentHandler) {
    this.authenticateHandler = parentHandler;
  }

  public DomAuthenticateHandler getAuthenticateHandler() {
    return authenticateHandler;
  }

  protected List<String> getOrderedChildNames() {
    return ORDERED_CHILD_NAME_LIST;
  }

  protected Element getPvpPrincipalTypeElement() {
    return getAuthenticateHandler().getSystemPrincipalElement();
  }

  /**
   * Unlike getPvpPrincipalTypeElement, this asks the parent to create the system principal element
   * if it is absent.
   */
  protected Element lasyGetPvpPrincipalTypeElement() {
    return getAuthenticateHandler().lasyGetSystemPrincipalElement();
  }

  /**
   * Does nothing, so empty child elements stay in the system principal.
   */
  public void removeEmptyElements() {}
  
  public String toString() {
    return PvpTokenTools.appendSystemPrincipalHandler(this, new StringBuffer()).toString();
  }

}
