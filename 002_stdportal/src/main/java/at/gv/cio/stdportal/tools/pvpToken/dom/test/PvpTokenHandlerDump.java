/*
 * Prints a human-readable dump of a PVP token handler tree to standard output. dumpPvpTokenHandler
 * is the entry point: it prints the version, then the authenticate, authorize and accounting
 * parts, then recurses into any chained token. Section labels such as <authenticate> are plain
 * marker lines with no closing counterpart. Every line goes through print or println, which write
 * to System.out, and the methods keep no state, so they can be called in any order or on their
 * own.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom.test;

import at.gv.cio.stdportal.tools.XMLTools;
import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.AccountingHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;
import at.gv.cio.stdportal.tools.pvpToken.CostCenterIdHandler;
import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomRoleHandler;

import java.io.IOException;
import java.util.Iterator;

import org.w3c.dom.Document;

public class PvpTokenHandlerDump {

  private PvpTokenHandlerDump() {
    // not instanciable
  }/*PvpTokenHandlerDump*/

  public static void dumpAuthenticate(AuthenticateHandler authenticateHandler) {
    println("<authenticate>");
    println("participantId: " + authenticateHandler.getParticipantId());
    println("gvOuDomain: " + authenticateHandler.getGvOuDomain());
    // A system principal takes precedence, so if both kinds are present only the system one is
    // printed; with neither, a warning line is printed instead.
    if (authenticateHandler.hasSystemPrincipal())
      dumpSystemPrincipal(authenticateHandler.getSystemPrincipalHandler());
    else if (authenticateHandler.hasUserPrincipal())
      dumpUserPrincipal(authenticateHandler.getUserPrincipalHandler());
    else
      println("PvpToken has no Principal!!! (invalid!!!)");
  }/*dump(AuthenticateHandler*/

  public static void dumpAuthorize(AuthorizeHandler authorizeHandler) {
    println("<authorize>");
    println("gvOuId: " + authorizeHandler.getGvOuId());
    println("ou: " + authorizeHandler.getOu());
    println("ouOKZ:" + authorizeHandler.getGvOuOKZ());
    // A null role list prints a marker line; each element is cast to DomRoleHandler, so a list
    // holding another role type fails with ClassCastException.
    if (authorizeHandler.getRoleHandlers() == null)
      println("NO ROLE HANDLERS (authorizeHandler.getRoleHandlers())");
    else
      for (Iterator i = authorizeHandler.getRoleHandlers().iterator(); i.hasNext();)
        dumpRole((DomRoleHandler) i.next());
  }/*dump(AuthorizeHandler*/

  public static void dumpDocument(Document doc) throws IOException {
    println(XMLTools.serializeElement4Debug(doc.getDocumentElement()));
  }/*dumpDumpDocument..*/

  /**
   * Dumps a param, e.g. key=value
   * @param paramHandler
   */
  public static void dumpParam(ParamHandler paramHandler) {
    // The left operand is a String, so '=' is appended as text: key "a" and value "b" give "a=b".
    // print adds no newline, which lets dumpRole join several params on one line.
    print(paramHandler.getKey() + '=' + paramHandler.getValue());
  }/*dumpParam(ParamHandler)*/
  
  /**
   * Fields common to both principal kinds, shared by dumpSystemPrincipal and dumpUserPrincipal.
   */
  public static void dumpPvpPrincipalType(AbstractPrincipalHandler pvpPrincipalTypeHandler) {
    println("userId: " + pvpPrincipalTypeHandler.getUserId());
    println("cn: " + pvpPrincipalTypeHandler.getCn());
    println("gvOuId: " + pvpPrincipalTypeHandler.getGvOuId());
    println("gvOuOKZ: " + pvpPrincipalTypeHandler.getGvOuOKZ());
    println("ou: " + pvpPrincipalTypeHandler.getOu());
    println("gvSecClass: " + pvpPrincipalTypeHandler.getGvSecClass());
            
  }

  public static void dumpPvpTokenHandler(PvpTokenHandler pvpTokenHandler) {
    println("Version: " + pvpTokenHandler.getVersion());
    dumpAuthenticate(pvpTokenHandler.getAuthenticateHandler());
    dumpAuthorize(pvpTokenHandler.getAuthorizeHandler());
    dumpAccounting(pvpTokenHandler.getAccountingHandler());
    
    // Each chained token is dumped in full after its parent, and the recursion stops at the first
    // handler that returns null.
    PvpTokenHandler chainedHandler= pvpTokenHandler.getChainedPvpTokenHandler();
    if(chainedHandler!=null)
      dumpPvpTokenHandler(chainedHandler);
    
  }/*dump(PvpTokenHandler)*/

  /**
   * Dumps the Accounting handler.
   * @param accountingHandler
   */
  public static void dumpAccounting(AccountingHandler accountingHandler) {
    println("Accounting: invoiceRecptId=" + accountingHandler.getInvoiceRecptId());
    // Null lists are skipped silently here, unlike the role list in dumpAuthorize, which prints a
    // marker.
    if (accountingHandler.getCostCenterIdHandlers() != null) {
      for (Iterator costIt = accountingHandler.getCostCenterIdHandlers().iterator(); costIt.hasNext();)
        dumpCostCenterIdHandler((CostCenterIdHandler) costIt.next());
    }
    if (accountingHandler.getChargeCodeHandlers() != null) {
      for (Iterator chargeIt = accountingHandler.getChargeCodeHandlers().iterator(); chargeIt.hasNext();)
        dumpChargeCodeHandler((ChargeCodeHandler) chargeIt.next());
    }
  }/*dumpAccounting(AccountingHandler*/

  /**
   * Dumps a ChargeCodeHandler
   * @param handler the handler to dump.
   */
  protected static void dumpChargeCodeHandler(ChargeCodeHandler handler) {
    // A default entry gets a suffix, e.g. value X marked default prints "ChargeCode: X(!DEFAULT)".
    println("ChargeCode: " + handler.getValue() + (handler.isDefault() ? "(!DEFAULT)" : ""));
  }/*dumpChargeCodeHandler(ChargeCodeHandler)*/

  /**
   * Dumps a CostCenterIdHandler
   * @param handler the handler to dump.
   */
  protected static void dumpCostCenterIdHandler(CostCenterIdHandler handler) {
    println("CostCenterId: " + handler.getValue() + (handler.isDefault() ? "(!DEFAULT)" : ""));
  }/*dumpCostCenterIdHandler(CostCenterIdHandler)*/

  public static void dumpRole(DomRoleHandler roleHandler) {
    // A role named r with params a=1 and b=2 prints "Role: r(a=1;b=2)". Unlike the role list, the
    // param list is not null-checked.
    print("Role: " + roleHandler.getValue() + '(');
    for (Iterator i = roleHandler.getParamHandlers().iterator(); i.hasNext();) {
      dumpParam((DomParamHandler) i.next());
      // The separator goes only between params, never after the last one.
      if (i.hasNext())
        print(";");
    }/*for( i)*/
    println(")");
  }/*dumpRole(DomRoleHandler)*/

  public static void dumpSystemPrincipal(SystemPrincipalHandler systemPrincipalHandler) {
    println("<systemPricipal>");
    dumpPvpPrincipalType(systemPrincipalHandler);
  }

  public static void dumpUserPrincipal(UserPrincipalHandler userPrincipalHandler) {
    println("<userPrincipal>");
    
    // Common principal fields come first, then the user-only fields.
    dumpPvpPrincipalType(userPrincipalHandler);
    
    println("gvGid: " + userPrincipalHandler.getGvGid());
    println("mail: " + userPrincipalHandler.getMail());
    println("tel: " + userPrincipalHandler.getTel());
    println("gvFunction: " + userPrincipalHandler.getGvFunction());
  }

  /**
   * All output funnels through print and println, so redirecting the dump means changing only
   * these two.
   */
  public static void print(String s) {
    System.out.print(s);
  }

  public static void println(String s) {
    System.out.println(s);
  }

}/*PvpTokenHandlerDump*/
