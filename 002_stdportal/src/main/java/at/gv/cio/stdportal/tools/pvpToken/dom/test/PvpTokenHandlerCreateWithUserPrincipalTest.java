/*
 * Builds a fully populated PvpToken with a user principal: three roles with zero, two and one
 * params, authorize attributes, a gvOuDomain, nine user principal fields, an invoice recipient,
 * three charge codes and three cost center ids. createPvpTokenHandler does the building without
 * any output. test() dumps the result as a handler view and as a DOM document and returns it;
 * PvpTokenHandlerCopyTest uses it as its copy source.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom.test;

import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomPvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomRoleHandler;

import javax.xml.parsers.ParserConfigurationException;

public final class PvpTokenHandlerCreateWithUserPrincipalTest {

  public static void main(String[] args) throws Exception {
    PvpTokenHandlerCreateWithUserPrincipalTest test = new PvpTokenHandlerCreateWithUserPrincipalTest();
    test.test();
  }

  public DomPvpTokenHandler test() throws Exception {
    DomPvpTokenHandler pvpTokenHandler = createPvpTokenHandler();
    PvpTokenHandlerDump.dumpPvpTokenHandler(pvpTokenHandler);

    PvpTokenHandlerDump.dumpDocument(pvpTokenHandler.getPvpToken().getOwnerDocument());

    return pvpTokenHandler;
  }/*test()*/

  /**
   * Static and silent, so callers can get the populated handler without triggering the dumps that
   * test() performs.
   */
  public static DomPvpTokenHandler createPvpTokenHandler() throws ParserConfigurationException  {
    
    DomPvpTokenHandler handler = new DomPvpTokenHandler();

    handler.setVersion("1.8");

    AuthenticateHandler authenticateHandler = handler.getAuthenticateHandler();
    AuthorizeHandler authorizeHandler = handler.getAuthorizeHandler();

    authorizeHandler.appendRole("role1WithoutParameters");

    // role with two params
    DomRoleHandler role2 = (DomRoleHandler) authorizeHandler.appendRole("role2");
    DomParamHandler appendedParam = (DomParamHandler) role2.appendParam("role2Par2/2", "role2Par2/2Value");
    // Inserted before the appended param, so role2 ends with role2Par1/2 first and role2Par2/2
    // second.
    role2.insertParamBefore(appendedParam, "role2Par1/2", "role2Par1/2Value");

    authorizeHandler.setGvOuId("aGvOuId");
    authorizeHandler.setOu("anOu");

    // an additional role
    final RoleHandler role3 = authorizeHandler.appendRole("role3");
    role3.appendParam("role3Par1/1", "role3Par1/1Value");

    // gvOuDomain is set on the authenticate part, while gvOuId and ou were set on the authorize
    // part above.
    authenticateHandler.setGvOuDomain("gv.ou.domain");

    UserPrincipalHandler userPrincipalHandler = authenticateHandler.getUserPrincipalHandler();

    userPrincipalHandler.setTel("aTel");
    userPrincipalHandler.setGvFunction("aFunction");
    userPrincipalHandler.setMail("aMail");
    userPrincipalHandler.setGvGid("aGvGid");
    userPrincipalHandler.setUserId("anUserId");
    userPrincipalHandler.setCn("aCn");
    userPrincipalHandler.setGvOuId("aGvOuId");
    userPrincipalHandler.setGvSecClass("3");
    userPrincipalHandler.setOu("anOu");

    // accounting
    handler.getAccountingHandler().setInvoiceRecptId("InvoiceRecptId");
    // The boolean is true only for chargeDefault and costDefault. The default charge code is
    // appended first, while costDefault sits between cost1 and cost3.
    handler.getAccountingHandler().appendChargeCode("chargeDefault", true);
    handler.getAccountingHandler().appendChargeCode("chargeAlt", false);
    handler.getAccountingHandler().appendChargeCode("chargeAlt2", false);
    handler.getAccountingHandler().appendCostCenterId("cost1", false);
    handler.getAccountingHandler().appendCostCenterId("costDefault", true);
    handler.getAccountingHandler().appendCostCenterId("cost3", false);
   
    // Returned without a dump; test() does the printing.
    return handler;
  }

}/*PvpTokenHandlerCreateWithUserPrincipalTest*/
