/*
 * Exercises the DOM-backed PVP token handlers by changing a token built by the user-principal
 * creation test and printing the result. It first edits the authentication data and the role list,
 * then changes the accounting data. It then cross-chains the token with one built by the
 * system-principal creation test and dumps both the handler view and the raw document. Finally it
 * removes one charge code and one cost center id and dumps the document again, so the output can
 * be compared step by step.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom.test;

import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomAuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomPvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomRoleHandler;

public final class PvpTokenHandlerModifyTest
{
  public static void main(String aArgs[]) throws Exception
  {
    PvpTokenHandlerModifyTest t1 = new PvpTokenHandlerModifyTest();
    t1.test();
  }
  
  public static void println(String str)
  {
    PvpTokenHandlerDump.println(str);
  }

  /**
   * Returns the first token after all edits, so other tests can build on the changed token.
   */
  public DomPvpTokenHandler test() throws Exception
  {
    PvpTokenHandlerCreateWithUserPrincipalTest creator=new PvpTokenHandlerCreateWithUserPrincipalTest();
    DomPvpTokenHandler myPvpTokenHandler = creator.test();
    
    AuthenticateHandler authenticateHandler=myPvpTokenHandler.getAuthenticateHandler();
    // Clearing the participant id while setting the domain shows how the handler serializes a
    // token with only one of the two identifiers.
    authenticateHandler.setParticipantId(null);
    authenticateHandler.setGvOuDomain("gv.ou.domain");
    DomAuthorizeHandler authorizeHandler=(DomAuthorizeHandler)myPvpTokenHandler.getAuthorizeHandler();
    RoleHandler tmpRoleHandler=authorizeHandler.appendRole("appendedRole2");
    // Inserting before the role just appended puts appendedRole1 directly ahead of appendedRole2.
    authorizeHandler.insertRoleBefore(tmpRoleHandler,"appendedRole1");
    // Which role sits at index 1 depends on the roles the creator test already set up, so the
    // deleted role is not necessarily one of the two just added.
    RoleHandler tmpRoleHandler2=(DomRoleHandler)authorizeHandler.getRoleHandlers().get(1);
    println("about to delete role "+tmpRoleHandler2);
    authorizeHandler.removeRole(tmpRoleHandler2);

    println("about to add a chained pvp token....");
    println("about to change invoiceRcptId to newInvoiceRcptId");
    myPvpTokenHandler.getAccountingHandler().setInvoiceRecptId("newInvoiceRcptId");
    PvpTokenHandlerCreateWithSystemPrincipalTest creator2=new PvpTokenHandlerCreateWithSystemPrincipalTest();
    DomPvpTokenHandler myPvpTokenHandler2=creator2.test();
    myPvpTokenHandler2.importChainedPvpToken(myPvpTokenHandler.getPvpToken());
    // The second token has already received the first token as a chained token, so the order of
    // these two imports decides what the first token ends up nesting.
    myPvpTokenHandler.importChainedPvpToken(myPvpTokenHandler2.getPvpToken());
    PvpTokenHandlerDump.dumpPvpTokenHandler(myPvpTokenHandler);
    PvpTokenHandlerDump.dumpDocument(myPvpTokenHandler.getDocument());
    
    println("about to remove second ChargeCode");
    // Index 1 means this step needs at least two charge codes from the creator test.
    ChargeCodeHandler chargeTmp=myPvpTokenHandler.getAccountingHandler().getChargeCodeHandlers().get(1);
    myPvpTokenHandler.getAccountingHandler().removeChargeCodeHandler(chargeTmp);
    println("about to remove first CostCenterId");
    CostCenterIdHandler costTmp=myPvpTokenHandler.getAccountingHandler().getCostCenterIdHandlers().get(0);
    myPvpTokenHandler.getAccountingHandler().removeCostCenterIdHandler(costTmp);
    PvpTokenHandlerDump.dumpDocument(myPvpTokenHandler.getDocument());
    return myPvpTokenHandler;
  }
}
