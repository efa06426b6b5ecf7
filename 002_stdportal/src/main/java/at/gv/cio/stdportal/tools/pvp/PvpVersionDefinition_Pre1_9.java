/*
 * Holds the attribute table for PVP protocol version 1.8 and tells the rest of the portal how that
 * version names its HTTP headers. The constructor builds every attribute definition once, in a
 * fixed order, and marks a subset as the attributes carried by chained tokens. The header-naming
 * methods work in pairs: getHttpHeaderName builds a name with a two-character token number after
 * the first two characters. primGetChainedTokenNumberByHttpHeaderName and
 * getBasicHttpHeaderNameCandidate read that number back and strip it. After construction both
 * lists are read-only, so one instance can be shared.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PvpVersionDefinition_Pre1_9 extends AbstractPvpVersionDefinition {

	/**
	 * Returned by getVersionName; the values this version accepts are given separately by
	 * getVersionMatchRegExp.
	 */
	public static final String VERSION_NAME = "1.8"; //$NON-NLS-1$

	/**
	 * Public so other code can refer to this attribute by the same name that the constructor
	 * registers for it.
	 */
	public static final String NOT_18_OU_FOR_18 = "http://dalbedor.at/stdportal/names/pvp/not18ouFor18"; //$NON-NLS-1$

	/**
	 * Every attribute this version knows, in registration order, including the version attribute
	 * itself; a read-only view once the constructor ends.
	 */
	private List<PortalAttributeDefinition> attributeDefinitions;

	/**
	 * The attributes that chained tokens carry. It starts as a mutable ArrayList and is replaced
	 * by a read-only wrapper at the end of the constructor, so nothing can be added after
	 * construction.
	 */
	private List<PortalAttributeDefinition> mainChainedTokenAttributeDefinitions;

	/**
	 * Kept in its own field so getVersionAttributeDefinition can return it directly without
	 * searching the full list.
	 */
	private PortalAttributeDefinition versionAttributeDefinition;

	/**
	 * Builds both lists in one pass, and each definition that goes into both lists is the same
	 * object. The order of add calls is the order callers see in getPortalAttributeDefinitions.
	 */
	public PvpVersionDefinition_Pre1_9() {

		// Local collector; only its resulting list is kept, wrapped read-only at the end.
		PortalAttributeDefinitionListing attributeDefinitionListing = new PortalAttributeDefinitionListing();

		mainChainedTokenAttributeDefinitions = new ArrayList<PortalAttributeDefinition>();

		// Registered first, so it heads the full attribute list.
		versionAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.10", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-Version", "PVP-VERSION"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attributeDefinitionListing.add(versionAttributeDefinition);

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("http://dalbedor.at/stdportal/names/pvp/secclass", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-gvSecClass", "SECCLASS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		PortalAttributeDefinition cnAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:2.5.4.3", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-cn", "Common Name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attributeDefinitionListing.add(cnAttributeDefinition);
		// Each definition added to the chained-token list is also added to the full list, so the
		// chained-token list is always a subset of the full list. Nine attributes are marked this
		// way, from common name through charge code.
		mainChainedTokenAttributeDefinitions.add(cnAttributeDefinition);

		PortalAttributeDefinition userIdAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:0.9.2342.19200300.100.1.1", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-UserID", "USERID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attributeDefinitionListing.add(userIdAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(userIdAttributeDefinition);

		PortalAttributeDefinition gvGidAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.1", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-gvGid", "GID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attributeDefinitionListing.add(gvGidAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(gvGidAttributeDefinition);

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.149", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-gvBpk", "BPK")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:0.9.2342.19200300.100.1.3", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-mail", "MAIL")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:2.5.4.20", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-tel", "TEL")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		PortalAttributeDefinition participantIdAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.71", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-participantId", "PARTICIPANT-ID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attributeDefinitionListing.add(participantIdAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(participantIdAttributeDefinition);

		// This one is built with the constructor directly instead of
		// createPvp1xAttributeDefinition, unlike every other entry here.
		attributeDefinitionListing
				.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.24", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", //$NON-NLS-1$ //$NON-NLS-2$
						"X-PVP-PARTICIPANT-OKZ", "PARTICIPANT-OKZ")); //$NON-NLS-1$ //$NON-NLS-2$

		PortalAttributeDefinition gvOuIdAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.3", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-gvOuId", "OU-GV-OU-ID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attributeDefinitionListing.add(gvOuIdAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(gvOuIdAttributeDefinition);

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:2.5.4.11", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-Ou", "OU")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Uses the public constant as its name, so lookups by NOT_18_OU_FOR_18 find this
		// definition.
		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition(NOT_18_OU_FOR_18,
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-Not18-Ou-For-18", "NOT18-OU-For18")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.33", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-gvFunction", "FUNCTION")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		PortalAttributeDefinition rolesAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition(
						"urn:oid:1.2.40.0.10.2.1.1.261.30", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHORIZE-roles", "ROLES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		attributeDefinitionListing.add(rolesAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(rolesAttributeDefinition);

		PortalAttributeDefinition invoiceRecptIdAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition(
						"urn:oid:1.2.40.0.10.2.1.1.261.40", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-ACCOUNTING-InvoiceRecptId", //$NON-NLS-1$ //$NON-NLS-2$
						"INVOICE-RECPT-ID"); //$NON-NLS-1$
		attributeDefinitionListing.add(invoiceRecptIdAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(invoiceRecptIdAttributeDefinition);
		PortalAttributeDefinition costCenterIdAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition(
						"urn:oid:1.2.40.0.10.2.1.1.261.50", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-ACCOUNTING-CostCenterId", //$NON-NLS-1$ //$NON-NLS-2$
						"COST-CENTER-ID"); //$NON-NLS-1$
		attributeDefinitionListing.add(costCenterIdAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(costCenterIdAttributeDefinition);
		PortalAttributeDefinition chargeCodeAttributeDefinition = PortalAttributeDefinition.createPvp1xAttributeDefinition(
						"urn:oid:1.2.40.0.10.2.1.1.261.60", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-ACCOUNTING-ChargeCode", //$NON-NLS-1$ //$NON-NLS-2$
						"CHARGE-CODE"); //$NON-NLS-1$
		attributeDefinitionListing.add(chargeCodeAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(chargeCodeAttributeDefinition);

		// The attributes from here to the end of the constructor go only into the full list and
		// are not marked for chained tokens.
		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("http://dalbedor.at/stdportal/names/pvp2/txid", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-TXID", "TXID")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("http://dalbedor.at/stdportal/names/pvp/gvoudomain", //$NON-NLS-1$
						"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-gvOuDomain", "GV-OU-DOMAIN")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.20", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", //$NON-NLS-1$
				"X-AUTHENTICATE-FamilyName", "PRINCIPAL-NAME")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.55", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-DateOfBirth", "BIRTHDATE")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:2.5.4.42", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-GivenName", "GIVEN-NAME")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.34", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SECTOR-FOR-IDENTIFIER", "EID-SECTOR-FOR-IDENTIFIER")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.22", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-ENC-BPK-LIST", "ENC-BPK-LIST")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.94", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-CITIZEN-QAA-LEVEL", "EID-CITIZEN-QAA-LEVEL")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.32", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-ISSUING-NATION", "EID-ISSUING-NATION")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.36", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SOURCE-PIN", "EID-SOURCE-PIN")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.104", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SOURCE-PIN-TYPE", "EID-SOURCE-PIN-TYPE")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.38", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-IDENTITY-LINK", "EID-IDENTITY-LINK")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.62", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-AUTH-BLOCK", "EID-AUTH-BLOCK")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.64", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-CCS-URL", "EID-CCS-URL")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.66", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SIGNER-CERTIFICATE", "EID-SIGNER-CERTIFICATE")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.96", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-STORK-TOKEN", "EID-STORK-TOKEN")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.68", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-TYPE", "MANDATE-TYPE")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.106", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-TYPE-OID", "MANDATE-TYPE-OID")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.102", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-SOURCE-PIN-TYPE", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-NATURAL-PERSON-SOURCE-PIN-TYPE")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.70", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-SOURCE-PIN", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-NATURAL-PERSON-SOURCE-PIN")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.76", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-LEGAL-PERSON-SOURCE-PIN-TYPE", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-LEGAL-PERSON-SOURCE-PIN-TYPE")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.100", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-LEGAL-PERSON-SOURCE-PIN", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-LEGAL-PERSON-SOURCE-PIN")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.98", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-BPK", "MANDATOR-NATURAL-PERSON-BPK")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.72", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-ENC-BPK-LIST", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-NATURAL-PERSON-ENC-BPK-LIST")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.78", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-GIVEN-NAME", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-NATURAL-PERSON-GIVEN-NAME")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.80", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-FAMILY-NAME", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-NATURAL-PERSON-FAMILY-NAME")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.82", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-BIRTHDATE", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-NATURAL-PERSON-BIRTHDATE")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.84", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-LEGAL-PERSON-FULL-NAME", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATOR-LEGAL-PERSON-FULL-NAME")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.86", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-PROF-REP-OID", "MANDATE-PROF-REP-OID")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.88", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-PROF-REP-DESCRIPTION", //$NON-NLS-1$ //$NON-NLS-2$
				"MANDATE-PROF-REP-DESCRIPTION")); //$NON-NLS-1$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.90", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-REFERENCE-VAUE", "MANDATE-REFERENCE-VAUE")); //$NON-NLS-1$ //$NON-NLS-2$

		attributeDefinitionListing.add(PortalAttributeDefinition.createPvp1xAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.92", //$NON-NLS-1$
				"urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-FULL-MANDATE-LIST", "MANDATE-FULL-MANDATE-LIST")); //$NON-NLS-1$ //$NON-NLS-2$

		// Wrapping happens after the last add; an add placed below this line would not appear in
		// what callers read.
		attributeDefinitions = Collections.unmodifiableList(attributeDefinitionListing.getPortalAttributeDefinitionList());

		// Reassigning the field to the wrapper means later code cannot add to the list that was
		// built above.
		mainChainedTokenAttributeDefinitions = Collections.unmodifiableList(mainChainedTokenAttributeDefinitions);

	}

	/**
	 * Chained tokens are numbered 1 and 2 in this version, matching the 01 and 02 alternatives in
	 * getHttpHeaderNameRegExpString.
	 */
	@Override
	public int getMaxChainedTokenNr() {

		return 2;

	}

	/**
	 * Number 0 selects the main token's plain header name; any other number builds prefix, number
	 * string, a hyphen, then suffix.
	 */
	@Override
	public String getHttpHeaderName(PortalAttributeDefinition portalAttributeDefinition, int chainedTokenNumber) {

		if (chainedTokenNumber == 0) {
			return portalAttributeDefinition.getHttpHeaderName();
		} else {
			// The reverse methods below read the number from characters 2 and 3 and drop
			// characters 2 to 4. They recover the number only when the prefix is two characters
			// long and the number string is two characters long.
			return portalAttributeDefinition.getHttpHeaderNamePrefix() + toChainedTokenNumberString(chainedTokenNumber) + "-" //$NON-NLS-1$
					+ portalAttributeDefinition.getHttpHeaderNameSuffix();
		}

	}

	/**
	 * Turns a numbered header name back into the main token's name by cutting out the number and
	 * its hyphen. For example, X-01-AUTHENTICATE-cn becomes X- plus AUTHENTICATE-cn, giving
	 * X-AUTHENTICATE-cn.
	 */
	@Override
	public String getBasicHttpHeaderNameCandidate(String httpHeaderName) {

		// Names shorter than five characters cannot hold the two-character prefix plus number and
		// hyphen, and substring(5) would throw, so null is returned instead.
		if (httpHeaderName == null || httpHeaderName.length() < 5) {
			return null;
		}

		// The cut is made without checking that characters 2 to 4 really hold a number. An
		// unnumbered name such as X-AUTHENTICATE-cn yields X-HENTICATE-cn, which is why the result
		// is only a candidate.
		return httpHeaderName.substring(0, 2) + httpHeaderName.substring(5);

	}

	/**
	 * Returns the same instance that heads getPortalAttributeDefinitions, so identity comparison
	 * against list entries works.
	 */
	@Override
	public PortalAttributeDefinition getVersionAttributeDefinition() {

		return versionAttributeDefinition;

	}

	@Override
	public String getVersionName() {

		return VERSION_NAME;

	}

	/**
	 * The returned list is read-only; callers that try to modify it get an
	 * UnsupportedOperationException.
	 */
	@Override
	public List<PortalAttributeDefinition> getPortalAttributeDefinitions() {
		return attributeDefinitions;
	}

	/**
	 * The character class allows one digit from 0 to 8 after "1.", covering 1.0 through 1.8.
	 */
	@Override
	public String getVersionMatchRegExp() {
		return "1\\.[0-8]"; //$NON-NLS-1$
	}

	/**
	 * Read-only list of the nine chained-token attributes, in the order they were registered.
	 */
	@Override
	public List<PortalAttributeDefinition> getMainChainedTokenAttributeDefinitions() {
		return mainChainedTokenAttributeDefinitions;
	}

	/**
	 * Matches X- and an optional 01- or 02- token number, followed by VERSION or a name starting
	 * with AUTHENTICATE-, AUTHORIZE- or ACCOUNTING-. For example, both X-AUTHORIZE-roles and
	 * X-02-AUTHORIZE-roles match.
	 */
	@Override
	public String getHttpHeaderNameRegExpString() {
		return "(X-((01|02)-)?(VERSION|AUTHENTICATE-.*|AUTHORIZE-.*|ACCOUNTING-.*))"; //$NON-NLS-1$
	}

	/**
	 * Reads the chained token number from characters 2 and 3 of the header name. Any value other
	 * than 01 or 02 means the main token, 0.
	 */
	@Override
	public int primGetChainedTokenNumberByHttpHeaderName(String httpHeaderName) {

		// Null or names under four characters return 0 rather than failing in substring.
		if (httpHeaderName == null || httpHeaderName.length() < 4) {
			return 0;
		}

		// For X-02-AUTHENTICATE-cn this yields "02", so the result is 2. For X-AUTHENTICATE-cn it
		// yields "AU", which falls through to 0.
		String chainedTokenNumberString = httpHeaderName.substring(2, 4);
		if ("01".equals(chainedTokenNumberString)) { //$NON-NLS-1$
			return 1;
		}
		if ("02".equals(chainedTokenNumberString)) { //$NON-NLS-1$
			return 2;
		}

		// Also reached for any other two-digit value such as 03, since only 01 and 02 are
		// recognised, in line with getMaxChainedTokenNr.
		return 0;

	}

}
