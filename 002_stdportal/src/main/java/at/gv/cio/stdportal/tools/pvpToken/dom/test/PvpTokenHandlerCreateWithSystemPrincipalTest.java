/*
 * Builds a PvpToken through DomPvpTokenHandler whose authenticate part carries a participant id
 * and a system principal, together with three roles and authorize attributes. It then dumps the
 * token as a handler view and as a DOM document, and returns it.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom.test;

import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;
import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomPvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomRoleHandler;

public final class PvpTokenHandlerCreateWithSystemPrincipalTest {

  public static void main(String[] args) throws Exception {
    PvpTokenHandlerCreateWithSystemPrincipalTest test = new PvpTokenHandlerCreateWithSystemPrincipalTest();
    test.test();
  }/*main(String[])*/

  public DomPvpTokenHandler test() throws Exception {

    DomPvpTokenHandler handler = new DomPvpTokenHandler();

    handler.setVersion("1.8");

    AuthenticateHandler authenticateHandler = handler.getAuthenticateHandler();
    AuthorizeHandler authorizeHandler = handler.getAuthorizeHandler();

    final RoleHandler role = authorizeHandler.appendRole("role3");
    // set Attributes in authorize
    authorizeHandler.setGvOuId("aGvOuId");
    role.appendParam("role3Par1/1", "role3Par1/1Value");
    authorizeHandler.appendRole("role1WithoutParameters");
    // role with two params
    DomRoleHandler role2 = (DomRoleHandler) authorizeHandler.appendRole("role2");
    ParamHandler appendedParam = role2.appendParam("role2Par2/2", "role2Par2/2Value");
    // insertParamBefore puts role2Par1/2 ahead of the already appended role2Par2/2, so role2 lists
    // its two params in that order.
    role2.insertParamBefore(appendedParam, "role2Par1/2", "role2Par1/2Value");

    authorizeHandler.setOu("anOu");

    authenticateHandler.setParticipantId("AT:ParticipantId");

    // Only userId, cn, gvOuId and gvSecClass are set on the system principal, and this test adds
    // no accounting entries.
    SystemPrincipalHandler systemPrincipalHandler = authenticateHandler.getSystemPrincipalHandler();

    systemPrincipalHandler.setUserId("anUserId");
    systemPrincipalHandler.setCn("aCn");
    systemPrincipalHandler.setGvOuId("aGvOuId");
    systemPrincipalHandler.setGvSecClass("3");

    PvpTokenHandlerDump.dumpPvpTokenHandler(handler);

    // Dumps the DOM document that owns the token element, showing the XML that the handler calls
    // above produced.
    PvpTokenHandlerDump.dumpDocument(handler.getPvpToken().getOwnerDocument());

    return handler;
  }/*test()*/

}/*PvpTokenHandlerCreateWithSystemPrincipalTest*/
