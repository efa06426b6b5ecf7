/*
 * Names SAML attributes as string constants in the urn:oid: form, so code that reads or writes
 * attributes can use a named field instead of repeating the literal. The class holds only public
 * static final String fields, with no methods and no state.
 */
package at.gv.cio.stdportal.saml;

public class SAMLAttributeConstants {
  /**
   * Each value is a compile-time constant, so Java copies it into every class that references it;
   * changing a value only takes effect in those classes once they are recompiled.
   */
  public static final String EGOVTOKEN_VERSION = "urn:oid:1.2.40.0.10.2.1.1.261.10";
  public static final String PRINCIPAL_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.20";
  public static final String GIVEN_NAME = "urn:oid:2.5.4.42";
  public static final String USERID = "urn:oid:0.9.2342.19200300.100.1.1";
  public static final String GID = "urn:oid:1.2.40.0.10.2.1.1.1";
  public static final String BPK = "urn:oid:1.2.40.0.10.2.1.1.149";
  public static final String ENC_BPK_LIST = "urn:oid:1.2.40.0.10.2.1.1.261.22";
  public static final String MAIL = "urn:oid:0.9.2342.19200300.100.1.3";
  public static final String TEL = "urn:oid:2.5.4.20";
  public static final String PARTICIPANT_OKZ = "urn:oid:1.2.40.0.10.2.1.1.261.24";
  public static final String OU_OKZ = "urn:oid:1.2.40.0.10.2.1.1.153";
  public static final String OU_GV_OU_ID = "urn:oid:1.2.40.0.10.2.1.1.3";
  public static final String OU = "urn:oid:2.5.4.11";
  public static final String FUNCTION = "urn:oid:1.2.40.0.10.2.1.1.33";
  public static final String ROLES = "urn:oid:1.2.40.0.10.2.1.1.261.30";
  public static final String PARTICIPANT_ID = "urn:oid:1.2.40.0.10.2.1.1.71";

  /**
   * The EID_ constants form a second group, separated by a blank line; like the first group, each
   * value is an urn:oid: prefix followed by a dotted number.
   */
  public static final String EID_CITIZEN_QAA_LEVEL = "urn:oid:1.2.40.0.10.2.1.1.261.94";
  public static final String EID_ISSUING_NATION = "urn:oid:1.2.40.0.10.2.1.1.261.32";
  public static final String EID_SECTOR_FOR_IDENTIFIER = "urn:oid:1.2.40.0.10.2.1.1.261.34";
  public static final String EID_SOURCE_PIN = "urn:oid:1.2.40.0.10.2.1.1.261.36";
  public static final String EID_SOURCE_PIN_TYPE = "urn:oid:1.2.40.0.10.2.1.1.261.104";
  public static final String EID_IDENTITY_LINK = "urn:oid:1.2.40.0.10.2.1.1.261.38";
  public static final String EID_AUTH_BLOCK = "urn:oid:1.2.40.0.10.2.1.1.261.62";
  public static final String EID_CCS_URL = "urn:oid:1.2.40.0.10.2.1.1.261.64";
  public static final String EID_SIGNER_CERTIFICATE = "urn:oid:1.2.40.0.10.2.1.1.261.66";
  public static final String EID_STORK_TOKEN = "urn:oid:1.2.40.0.10.2.1.1.261.96";
}
