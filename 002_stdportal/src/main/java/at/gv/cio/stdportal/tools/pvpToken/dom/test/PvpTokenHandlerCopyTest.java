/*
 * Runs a manual check of PvpTokenTools.copy from main. It builds a filled source token with
 * PvpTokenHandlerCreateWithUserPrincipalTest and copies it three times into the same
 * DomPvpTokenHandler: first into a fresh handler, then into the already filled one, and last after
 * setEverythingToNull has cleared it. A dump follows each step so the outputs can be compared, and
 * all text output goes through PvpTokenHandlerDump.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom.test;

import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomPvpTokenHandler;

import java.util.ArrayList;
import java.util.List;

public class PvpTokenHandlerCopyTest {

  public static void main(String[] args) throws Exception {
    PvpTokenHandlerCopyTest test = new PvpTokenHandlerCopyTest();
    test.test();
  }/*main(String[])*/

  public void test() throws Exception {
    
    PvpTokenHandlerCreateWithUserPrincipalTest creator = new PvpTokenHandlerCreateWithUserPrincipalTest();
    
    // creator.test() already dumps the source handler and its document, so that output appears
    // before any copy output.
    PvpTokenHandler orgHandler=creator.test();
    
    DomPvpTokenHandler targetHandler = new DomPvpTokenHandler();
    
    println("about to copy a PvpToken to a newly created DomPvpTokenHandler");
    PvpTokenTools.copy(orgHandler, targetHandler);
    println("dumping PVP-Token copy.....");
    PvpTokenHandlerDump.dumpPvpTokenHandler(targetHandler);
    
    println("about to copy again... (now in a not empty DomPvpTokenHandler");
    // Copies the same source into a target that already holds every value, so this dump shows how
    // copy treats existing roles, charge codes and cost center ids.
    PvpTokenTools.copy(orgHandler, targetHandler);
    println("dumping PvpToken copy");
    PvpTokenHandlerDump.dumpPvpTokenHandler(targetHandler);
    
    println("about to set all properties to null");
    setEverythingToNull(targetHandler);
    println("dumping it....");
    PvpTokenHandlerDump.dumpPvpTokenHandler(targetHandler);
    println("copying a PvpTokenHandler again...");
    PvpTokenTools.copy(orgHandler, targetHandler);
    println("copy results in following PVP-Token");
    // This last step dumps the target's whole DOM document rather than the handler view used for
    // the earlier dumps.
    PvpTokenHandlerDump.dumpDocument(targetHandler.getDocument());
    
  }/*test()*/

  /**
   * Sets all Property Valeus to null, (rmeoves roleHandlers, costCenterHandlers,...)
   * @param pvpTokenHandler
   */
  private void setEverythingToNull(DomPvpTokenHandler pvpTokenHandler) {
    // Clears the version, the authorize and authenticate attributes, all user principal fields and
    // the accounting entries, leaving an emptied token for the third copy.
    pvpTokenHandler.setVersion(null);

    AuthenticateHandler authenticateHandler = pvpTokenHandler.getAuthenticateHandler();
    AuthorizeHandler authorizeHandler = pvpTokenHandler.getAuthorizeHandler();
    
    authorizeHandler.removeRoles(authorizeHandler.getRoleHandlers());
    
    authorizeHandler.setGvOuId(null);
    authorizeHandler.setGvOuOKZ(null);
    authorizeHandler.setOu(null);
    
    authenticateHandler.setGvOuDomain(null);
    
    UserPrincipalHandler userPrincipalHandler =
      authenticateHandler.getUserPrincipalHandler();
    
    userPrincipalHandler.setTel(null);
    userPrincipalHandler.setGvFunction(null);
    userPrincipalHandler.setMail(null);
    userPrincipalHandler.setGvGid(null);
    userPrincipalHandler.setUserId(null);
    userPrincipalHandler.setCn(null);
    userPrincipalHandler.setGvOuId(null);
    userPrincipalHandler.setGvSecClass(null);
    userPrincipalHandler.setOu(null);

    pvpTokenHandler.getAccountingHandler().setInvoiceRecptId(null);
    
    // The handler list is first copied into a new ArrayList, so removing entries inside the loop
    // cannot shift or shorten the list being indexed.
    List ccHandlers = new ArrayList(pvpTokenHandler.getAccountingHandler().getChargeCodeHandlers());
    if(ccHandlers!=null)
      for(int i=0; i<ccHandlers.size(); i++) {
        pvpTokenHandler.getAccountingHandler().removeChargeCodeHandler((ChargeCodeHandler)ccHandlers.get(i));
      }
    
    // Uses the same snapshot-then-remove pattern as the charge codes above.
    List ccIdHandlers = new ArrayList(pvpTokenHandler.getAccountingHandler().getCostCenterIdHandlers());
    if(ccIdHandlers!=null)
      for(int i=0; i<ccIdHandlers.size(); i++) {
        pvpTokenHandler.getAccountingHandler().removeCostCenterIdHandler((CostCenterIdHandler)ccIdHandlers.get(i));
      }
      
    
  }

  /**
   * Forwards to PvpTokenHandlerDump.println so test messages and dumps share one output path.
   */
  public static void println(String s) {
    PvpTokenHandlerDump.println(s);
  }
  
}/*PvpTokenHandlerCopyTest*/
