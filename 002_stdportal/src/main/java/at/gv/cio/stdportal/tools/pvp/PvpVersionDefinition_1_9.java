/*
 * Builds the fixed set of PVP 1.9 attribute definitions for the portal and converts between base
 * HTTP header names and their chained-token variants. The constructor fills one ordered listing
 * with every definition. It also marks a subset as main chained-token attributes, then stores both
 * as read-only lists that the getters return unchanged. getHttpHeaderName builds a numbered header
 * name from a definition's prefix and suffix. primGetChainedTokenNumberByHttpHeaderName and
 * getBasicHttpHeaderNameCandidate work in the other direction, reading or cutting out the
 * characters at index 2 to 4 of a header name. All state is set in the constructor and only read
 * afterwards.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Version definition for PVP 1.x, reported as "1.9". It supplies attribute lists, header-name
 * rules and regular expressions through the methods of AbstractPvpVersionDefinition.
 */
public class PvpVersionDefinition_1_9 extends AbstractPvpVersionDefinition {

  private static final long serialVersionUID = -4445081905043253742L;
  public static final String VERSION_NAME = "1.9";
  /**
   * Every attribute definition of this version, in the order the constructor adds them. After
   * construction it holds an unmodifiable view, so callers cannot add or remove entries.
   */
  private List<PortalAttributeDefinition> attributeDefinitions;
  /**
   * Subset of attributeDefinitions marked as main attributes for chained tokens. Each entry is the
   * same object that was added to the full listing, not a second definition. It starts as a
   * mutable ArrayList and is replaced by an unmodifiable view at the end of the constructor.
   */
  private List<PortalAttributeDefinition> mainChainedTokenAttributeDefinitions;
  /**
   * The X-Version definition, kept separately so getVersionAttributeDefinition can return it
   * without searching the full list.
   */
  private PortalAttributeDefinition versionAttributeDefinition;

  /**
   * All definitions use the SAML 2.0 URI name format. Each one pairs an attribute name, which is
   * an OID URN or a URL, with an HTTP header name and a short label.
   */
  public PvpVersionDefinition_1_9() {
    PortalAttributeDefinitionListing attributeDefinitionListing = new PortalAttributeDefinitionListing();
    // Filled while the constructor runs and wrapped read-only only at the end, so the adds below
    // must come before that wrap.
    this.mainChainedTokenAttributeDefinitions = new ArrayList<PortalAttributeDefinition>();

    // Created first and kept in a field as well as in the listing, so it serves as both a normal
    // attribute and the version marker.
    this.versionAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.261.10", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-Version", 
      "PVP-VERSION");
    // Added before any other definition, so it is the first entry in the listing.
    attributeDefinitionListing.add(versionAttributeDefinition);
    

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "http://dalbedor.at/stdportal/names/pvp/secclass", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-gvSecClass", 
        "SECCLASS"));

    // Common Name is one of the definitions placed in both lists. Definitions built inline inside
    // add(...), such as the security class above, go only into the full list.
    PortalAttributeDefinition cnDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:2.5.4.3", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-AUTHENTICATE-cn", 
      "Common Name");
    attributeDefinitionListing.add(cnDef);
    // The main chained-token list receives exactly ten definitions in this constructor: cn,
    // UserID, gvGid, participantId, gvOuOKZ, gvOuId, roles and the three accounting attributes.
    mainChainedTokenAttributeDefinitions.add(cnDef);

    PortalAttributeDefinition userIdDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:0.9.2342.19200300.100.1.1", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-AUTHENTICATE-UserID", 
      "USERID");
    attributeDefinitionListing.add(userIdDef);
    mainChainedTokenAttributeDefinitions.add(userIdDef);

    PortalAttributeDefinition gvGidDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.1", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-AUTHENTICATE-gvGid", 
      "GID");
    attributeDefinitionListing.add(gvGidDef);
    mainChainedTokenAttributeDefinitions.add(gvGidDef);

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.149", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-gvBpk", 
        "BPK"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:0.9.2342.19200300.100.1.3", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-mail", 
        "MAIL"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:2.5.4.20", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-tel", 
        "TEL"));

    PortalAttributeDefinition participantDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.71", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-AUTHENTICATE-participantId", 
      "PARTICIPANT-ID");
    attributeDefinitionListing.add(participantDef);
    mainChainedTokenAttributeDefinitions.add(participantDef);

    // Unlike the other definitions, this one is created with the PortalAttributeDefinition
    // constructor directly rather than with createPvp1xAttributeDefinition.
    attributeDefinitionListing.add(
      new PortalAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.24", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-PARTICIPANT-OKZ",
        "PARTICIPANT-OKZ"));

    PortalAttributeDefinition gvOuOKZDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.153", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-AUTHENTICATE-gvOuOKZ", 
      "OU-OKZ");
    attributeDefinitionListing.add(gvOuOKZDef);
    mainChainedTokenAttributeDefinitions.add(gvOuOKZDef);

    PortalAttributeDefinition gvOuIdDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.3", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-AUTHENTICATE-gvOuId", 
      "OU-GV-OU-ID");
    attributeDefinitionListing.add(gvOuIdDef);
    mainChainedTokenAttributeDefinitions.add(gvOuIdDef);

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:2.5.4.11", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-Ou", 
        "OU"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.33", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-gvFunction", 
        "FUNCTION"));

    // Roles is the only X-AUTHORIZE- definition here, and it is also marked as a main
    // chained-token attribute.
    PortalAttributeDefinition rolesDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.261.30", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-AUTHORIZE-roles", 
      "ROLES");
    attributeDefinitionListing.add(rolesDef);
    mainChainedTokenAttributeDefinitions.add(rolesDef);

    // This and the next two definitions form the X-ACCOUNTING- group, and all three are marked as
    // main chained-token attributes.
    PortalAttributeDefinition invoiceRecptIdDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.261.40", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-ACCOUNTING-InvoiceRecptId", 
      "INVOICE-RECPT-ID");
    attributeDefinitionListing.add(invoiceRecptIdDef);
    mainChainedTokenAttributeDefinitions.add(invoiceRecptIdDef);

    PortalAttributeDefinition costCenterIdDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.261.50", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-ACCOUNTING-CostCenterId", 
      "COST-CENTER-ID");
    attributeDefinitionListing.add(costCenterIdDef);
    mainChainedTokenAttributeDefinitions.add(costCenterIdDef);

    PortalAttributeDefinition chargeCodeDef = PortalAttributeDefinition.createPvp1xAttributeDefinition(
      "urn:oid:1.2.40.0.10.2.1.1.261.60", 
      "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
      "X-ACCOUNTING-ChargeCode", 
      "CHARGE-CODE");
    attributeDefinitionListing.add(chargeCodeDef);
    mainChainedTokenAttributeDefinitions.add(chargeCodeDef);
    
    // From here on the definitions enter only the full list, including X-TXID and the X-PVP- eID
    // and mandate attributes.
    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "http://dalbedor.at/stdportal/names/pvp2/txid", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-TXID", 
        "TXID"));
    
    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "http://dalbedor.at/stdportal/names/pvp/gvoudomain", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-gvOuDomain", 
        "GV-OU-DOMAIN"));


    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.20", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-FamilyName", 
        "PRINCIPAL-NAME"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.55", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-DateOfBirth", 
        "BIRTHDATE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:2.5.4.42", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-AUTHENTICATE-GivenName", 
        "GIVEN-NAME"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.34", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-SECTOR-FOR-IDENTIFIER", 
        "EID-SECTOR-FOR-IDENTIFIER"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.22", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-ENC-BPK-LIST", 
        "ENC-BPK-LIST"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.94", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-CITIZEN-QAA-LEVEL", 
        "EID-CITIZEN-QAA-LEVEL"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.32", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-ISSUING-NATION", 
        "EID-ISSUING-NATION"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.36", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-SOURCE-PIN", 
        "EID-SOURCE-PIN"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.104", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-SOURCE-PIN-TYPE", 
        "EID-SOURCE-PIN-TYPE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.38", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-IDENTITY-LINK", 
        "EID-IDENTITY-LINK"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.62", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-AUTH-BLOCK", 
        "EID-AUTH-BLOCK"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.64", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-CCS-URL", 
        "EID-CCS-URL"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.66", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-SIGNER-CERTIFICATE", 
        "EID-SIGNER-CERTIFICATE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.96", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-EID-STORK-TOKEN", 
        "EID-STORK-TOKEN"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.68", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATE-TYPE", 
        "MANDATE-TYPE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.106", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATE-TYPE-OID", 
        "MANDATE-TYPE-OID"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.102", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-NATURAL-PERSON-SOURCE-PIN-TYPE", 
        "MANDATOR-NATURAL-PERSON-SOURCE-PIN-TYPE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.70", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-NATURAL-PERSON-SOURCE-PIN", 
        "MANDATOR-NATURAL-PERSON-SOURCE-PIN"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.76", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-LEGAL-PERSON-SOURCE-PIN-TYPE", 
        "MANDATOR-LEGAL-PERSON-SOURCE-PIN-TYPE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.100", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-LEGAL-PERSON-SOURCE-PIN", 
        "MANDATOR-LEGAL-PERSON-SOURCE-PIN"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.98", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-NATURAL-PERSON-BPK", 
        "MANDATOR-NATURAL-PERSON-BPK"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.72", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-NATURAL-PERSON-ENC-BPK-LIST", 
        "MANDATOR-NATURAL-PERSON-ENC-BPK-LIST"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.78", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-NATURAL-PERSON-GIVEN-NAME", 
        "MANDATOR-NATURAL-PERSON-GIVEN-NAME"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.80", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-NATURAL-PERSON-FAMILY-NAME", 
        "MANDATOR-NATURAL-PERSON-FAMILY-NAME"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.82", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-NATURAL-PERSON-BIRTHDATE", 
        "MANDATOR-NATURAL-PERSON-BIRTHDATE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.84", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATOR-LEGAL-PERSON-FULL-NAME", 
        "MANDATOR-LEGAL-PERSON-FULL-NAME"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.86", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATE-PROF-REP-OID", 
        "MANDATE-PROF-REP-OID"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.88", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATE-PROF-REP-DESCRIPTION", 
        "MANDATE-PROF-REP-DESCRIPTION"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.90", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATE-REFERENCE-VAUE", 
        "MANDATE-REFERENCE-VAUE"));

    attributeDefinitionListing.add(
      PortalAttributeDefinition.createPvp1xAttributeDefinition(
        "urn:oid:1.2.40.0.10.2.1.1.261.92", 
        "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", 
        "X-PVP-MANDATE-FULL-MANDATE-LIST", 
        "MANDATE-FULL-MANDATE-LIST"));
    
    // Collections.unmodifiableList returns a view whose mutators throw
    // UnsupportedOperationException. Callers of getPortalAttributeDefinitions therefore cannot
    // change this list through the returned reference.
    this.attributeDefinitions = Collections.unmodifiableList(attributeDefinitionListing.getPortalAttributeDefinitionList());
    // Overwrites the field with a read-only view of the list built above. After this line the
    // class holds no direct reference to the mutable ArrayList.
    this.mainChainedTokenAttributeDefinitions = Collections.unmodifiableList(mainChainedTokenAttributeDefinitions);
  }


  /**
   * Highest chained-token number this version handles. It matches the two numbers, 1 and 2, that
   * primGetChainedTokenNumberByHttpHeaderName can return.
   */
  @Override
  public int getMaxChainedTokenNr() {
    return 2;
  }


  /**
   * Number 0 means the base, unchained header. Any other number gives a header assembled from the
   * definition's prefix, the number string from toChainedTokenNumberString, a hyphen and the
   * definition's suffix.
   */
  @Override
  public String getHttpHeaderName(PortalAttributeDefinition portalAttributeDefinition, int chainedTokenNumber) {
    // Only exactly 0 takes the base name. Negative numbers or numbers above getMaxChainedTokenNr
    // are not rejected here and go through the chained branch.
    if (chainedTokenNumber == 0) {
      return portalAttributeDefinition.getHttpHeaderName();
    } else {
      return portalAttributeDefinition.getHttpHeaderNamePrefix() 
        + toChainedTokenNumberString(chainedTokenNumber)
        + "-"
        + portalAttributeDefinition.getHttpHeaderNameSuffix();
    }
  }
  
  
  /**
   * Removes the three characters at index 2 to 4 of a header name, which is where a chained number
   * and its hyphen sit. Example: "X-01-AUTHENTICATE-cn" becomes "X-" plus "AUTHENTICATE-cn",
   * giving "X-AUTHENTICATE-cn".
   */
  @Override
  public String getBasicHttpHeaderNameCandidate(String httpHeaderName) {
    // Null or shorter than 5 characters gives null. A name of exactly 5 characters gives only its
    // first two characters, because substring(5) is empty.
    if (null != httpHeaderName && httpHeaderName.length() >= 5) {
      // The cut happens whether or not the name carries a number. For example, "X-AUTHENTICATE-cn"
      // becomes "X-HENTICATE-cn", so the result is only a candidate and must still be checked
      // against known names.
      return httpHeaderName.substring(0, 2) + httpHeaderName.substring(5);
    } else {
      return null;
    }
  }

  /**
   * Returns the shared read-only list built by the constructor. The same instance comes back on
   * every call.
   */
  @Override
  public List<PortalAttributeDefinition> getPortalAttributeDefinitions() {
    return attributeDefinitions;
  }


  /**
   * Returns the same definition object that also appears first in getPortalAttributeDefinitions.
   */
  @Override
  public PortalAttributeDefinition getVersionAttributeDefinition() {
    return versionAttributeDefinition;
  }


  /**
   * Matches "1." followed by a single digit, such as "1.9" or "1.0". The literal dot is escaped
   * twice: once for the Java string and once for the regex.
   */
  @Override
  public String getVersionMatchRegExp() {
    return "1\\.[0-9]";
  }


  /**
   * The returned name is the fixed constant "1.9", while getVersionMatchRegExp accepts any version
   * from 1.0 to 1.9.
   */
  @Override
  public String getVersionName() {
    return VERSION_NAME;
  }


  /**
   * Reads the chained-token number from the two characters at index 2 and 3. For example,
   * "X-02-AUTHORIZE-roles" gives "02" and returns 2.
   */
  @Override
  public int primGetChainedTokenNumberByHttpHeaderName(String httpHeaderName) {
    // Null or names shorter than 4 characters return 0, the same value as an unchained header, and
    // do not fail.
    if (httpHeaderName != null && httpHeaderName.length() >= 4) {
      // substring(2, 4) takes the characters at index 2 and 3. For "X-AUTHENTICATE-cn" this is
      // "AU".
      String chainedTokenNumberString = httpHeaderName.substring(2, 4);
      if ("01".equals(chainedTokenNumberString)) {
        return 1;
      } else if ("02".equals(chainedTokenNumberString)) {
        return 2;
      } else {
        // Any other two characters, such as "AU" or "03", count as an unchained header and return
        // 0.
        return 0;
      }
    } else {
      return 0;
    }
  }


  /**
   * Returns the read-only subset of ten definitions filled in the constructor. The same instance
   * comes back on every call.
   */
  @Override
  public List<PortalAttributeDefinition> getMainChainedTokenAttributeDefinitions() {
    return mainChainedTokenAttributeDefinitions;
  }


  /**
   * The one capture group covers "X-", an optional "01-" or "02-", then VERSION or one of the
   * AUTHENTICATE-, AUTHORIZE- or ACCOUNTING- families. Names such as X-TXID or the X-PVP- headers
   * do not match this pattern.
   */
  @Override
  public String getHttpHeaderNameRegExpString() {
    return "(X-((01|02)-)?(VERSION|AUTHENTICATE-.*|AUTHORIZE-.*|ACCOUNTING-.*))";
  }
}
