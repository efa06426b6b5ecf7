/*
 * Defines HTTP header names as string constants, grouped into identity, authorization, accounting
 * and transaction entries, with no state or behaviour.
 */
package at.gv.cio.stdportal.saml;

public class HttpHeaderConstants {
  public static final String X_VERSION = "X-VERSION";
  public static final String X_AUTHENTICATE_CN = "X-AUTHENTICATE-CN";
  public static final String X_PVP_SN = "X-PVP-SN";
  public static final String X_PVP_GIVEN_NAME = "X-PVP-GIVEN-NAME";
  public static final String X_AUTHENTICATE_USERID = "X-AUTHENTICATE-USERID";
  /**
   * The constant name ends in GID, but the header it holds is X-AUTHENTICATE-GVGID; every other
   * constant's value matches its own name.
   */
  public static final String X_AUTHENTICATE_GID = "X-AUTHENTICATE-GVGID";
  public static final String X_AUTHENTICATE_BPK = "X-AUTHENTICATE-BPK";
  public static final String X_AUTHENTICATE_PARTICIPANTID = "X-AUTHENTICATE-PARTICIPANTID";
  public static final String X_AUTHENTICATE_GVOUOKZ = "X-AUTHENTICATE-GVOUOKZ";
  public static final String X_AUTHENTICATE_GVOUID = "X-AUTHENTICATE-GVOUID";
  public static final String X_AUTHENTICATE_OU = "X-AUTHENTICATE-OU";
  public static final String X_AUTHENTICATE_FUNCTION = "X-AUTHENTICATE-FUNCTION";

  public static final String X_AUTHENTICATE_MAIL = "X-AUTHENTICATE-MAIL";
  public static final String X_AUTHENTICATE_TEL = "X-AUTHENTICATE-TEL";

  /**
   * This is the only header under the authorization prefix rather than the authentication one.
   */
  public static final String X_AUTHORIZE_ROLES = "X-AUTHORIZE-ROLES";


  /**
   * Each accounting header uses the X-ACCOUNTING prefix.
   */
  public static final String X_ACCOUNTING_INVOICERECPTID = "X-ACCOUNTING-INVOICERECPTID";
  public static final String X_ACCOUNTING_COSTCENTERID = "X-ACCOUNTING-COSTCENTERID";
  public static final String X_ACCOUNTING_CHARGECODE = "X-ACCOUNTING-CHARGECODE";
  /**
   * Like the surname, given-name and principal-name headers, this one uses the X-PVP prefix.
   */
  public static final String X_PVP_TXID = "X-PVP-TXID";
  /** value of prinicpalName attribute */
  public static final String X_PVP_PRINCIPAL_NAME = "X-PVP-PRINCIPAL-NAME";
}
