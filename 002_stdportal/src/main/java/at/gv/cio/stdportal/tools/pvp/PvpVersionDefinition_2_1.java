/*
 * Builds a fixed catalogue of attribute definitions for protocol version "2.1" and exposes it
 * through the version-definition methods required by AbstractPvpVersionDefinition. The constructor
 * creates every definition once. It adds each one to the full list and adds a chosen subset to the
 * main chained-token list as well. It then wraps both lists as unmodifiable, so the getters return
 * the same objects on every call. Callers can recognise the version by its version attribute
 * definition, the name "2.1" or a regular expression. They map each definition to an HTTP header
 * name, where chained tokens other than number 0 get a suffix.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PvpVersionDefinition_2_1 extends AbstractPvpVersionDefinition {
	
	/**
	 * Header-name constants for the first definitions; later definitions pass their header names
	 * as string literals, so these constants do not cover every header of this version.
	 */
	private static final String X_PVP_PARTICIPANT_ID 			= "X-PVP-PARTICIPANT-ID";
	private static final String X_PVP_TEL 						= "X-PVP-TEL";
	private static final String X_PVP_MAIL 						= "X-PVP-MAIL";
	private static final String X_PVP_BPK 						= "X-PVP-BPK";
	private static final String X_PVP_GID 						= "X-PVP-GID";
	private static final String X_PVP_USERID 					= "X-PVP-USERID";
	private static final String X_PVP_GIVEN_NAME				= "X-PVP-GIVEN-NAME";
	private static final String X_PVP_PRINCIPAL_NAME 			= "X-PVP-PRINCIPAL-NAME";
	private static final String X_PVP_SECCLASS 					= "X-PVP-SECCLASS";
	private static final String X_PVP_VERSION 					= "X-PVP-VERSION";
	
	/**
	 * Public and static so it can be read without an instance; getVersionName returns this same
	 * value.
	 */
	public static final String VERSION_NAME = "2.1";
	
	/**
	 * Every definition of this version in the order they are added, as an unmodifiable list set
	 * once in the constructor.
	 */
	private List<PortalAttributeDefinition> attributeDefinitions;
	/**
	 * Subset of the same definition instances held in attributeDefinitions, not copies; ten
	 * entries, all of them added in the constructor.
	 */
	private List<PortalAttributeDefinition> mainChainedTokenAttributeDefinitions;
	/**
	 * Kept in its own field so getVersionAttributeDefinition can return it without searching; the
	 * same instance is the first one added to the full list.
	 */
	private PortalAttributeDefinition versionAttributeDefinition;
	
	public PvpVersionDefinition_2_1() {
		
		// Local collector for the full list; only the list it returns is kept, wrapped at the end
		// of the constructor.
		PortalAttributeDefinitionListing attributeDefinitions_2_1 = new PortalAttributeDefinitionListing();
		// Assigned to the field while still a mutable ArrayList; the last line of the constructor
		// replaces it with an unmodifiable wrapper, so every add must come before that line.
		mainChainedTokenAttributeDefinitions = new ArrayList<PortalAttributeDefinition>();
		
		// Every definition pairs a SAML attribute name with the SAML 2.0 URI name format, an X-
		// prefixed header name and a short label.
		versionAttributeDefinition = 
				new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.10", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_VERSION, "PVP-VERSION");
		attributeDefinitions_2_1.add(versionAttributeDefinition);
		attributeDefinitions_2_1.add(new PortalAttributeDefinition("http://dalbedor.at/stdportal/names/pvp/secclass", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_SECCLASS, "SECCLASS"));
		// Definitions that also belong to the chained-token subset are held in a local variable so
		// that the identical instance goes into both lists. A new chained attribute needs both
		// adds; adding it to the full list alone leaves it out of
		// getMainChainedTokenAttributeDefinitions.
		PortalAttributeDefinition principalNameAttributeDefinition = 
				new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.20", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_PRINCIPAL_NAME, "PRINCIPAL-NAME");
		attributeDefinitions_2_1.add(principalNameAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(principalNameAttributeDefinition);
		PortalAttributeDefinition givenNameAttributeDefinition = 
				new PortalAttributeDefinition("urn:oid:2.5.4.42", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_GIVEN_NAME, "GIVEN-NAME");
		attributeDefinitions_2_1.add(givenNameAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(givenNameAttributeDefinition);
		PortalAttributeDefinition useridAttributeDefinition = 
				new PortalAttributeDefinition("urn:oid:0.9.2342.19200300.100.1.1", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_USERID, "USERID");
		attributeDefinitions_2_1.add(useridAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(useridAttributeDefinition);
		PortalAttributeDefinition gvGidAttributeDefinition = 
				new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.1", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_GID, "GID");
		attributeDefinitions_2_1.add(gvGidAttributeDefinition);
		mainChainedTokenAttributeDefinitions.add(gvGidAttributeDefinition);
		// BPK, MAIL and TEL are added to the full list only, so they are not part of the
		// chained-token subset.
		attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.149", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_BPK, "BPK"));
		attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:0.9.2342.19200300.100.1.3", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_MAIL, "MAIL"));
		attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:2.5.4.20", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", X_PVP_TEL, "TEL"));
        PortalAttributeDefinition participantIdattributeDefinition = 
                new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.71", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", PvpVersionDefinition_2_1.X_PVP_PARTICIPANT_ID, "PARTICIPANT-ID");
                attributeDefinitions_2_1.add(participantIdattributeDefinition);
        mainChainedTokenAttributeDefinitions.add(participantIdattributeDefinition);
        // From here on, header names are written as literals rather than constants, in the same
        // X-PVP- form.
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.24", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-PARTICIPANT-OKZ", "PARTICIPANT-OKZ"));
        PortalAttributeDefinition ouOkzattributeDefinition = 
                new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.153", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-OU-OKZ", "OU-OKZ");
        attributeDefinitions_2_1.add(ouOkzattributeDefinition);
        mainChainedTokenAttributeDefinitions.add(ouOkzattributeDefinition);
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.3", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-OU-GV-OU-ID", "OU-GV-OU-ID"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:2.5.4.11", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-OU", "OU"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.33", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-FUNCTION", "FUNCTION"));
        PortalAttributeDefinition rolesAttributeDefinition = 
                new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.30", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-ROLES", "ROLES");
        attributeDefinitions_2_1.add(rolesAttributeDefinition);
        mainChainedTokenAttributeDefinitions.add(rolesAttributeDefinition);
        PortalAttributeDefinition invoiceRcptIdAttributeDefinition = 
                new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.40", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-INVOICE-RECPT-ID", "INVOICE-RECPT-ID");
        attributeDefinitions_2_1.add(invoiceRcptIdAttributeDefinition);
        mainChainedTokenAttributeDefinitions.add(invoiceRcptIdAttributeDefinition);
        PortalAttributeDefinition costCenterIdAttributeDefinition = 
                new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.50", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-COST-CENTER-ID", "COST-CENTER-ID");
        attributeDefinitions_2_1.add(costCenterIdAttributeDefinition);
        mainChainedTokenAttributeDefinitions.add(costCenterIdAttributeDefinition);
        PortalAttributeDefinition chargeCodeAttributeDefinition = 
                new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.60", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-CHARGE-CODE", "CHARGE-CODE");
        attributeDefinitions_2_1.add(chargeCodeAttributeDefinition);
        mainChainedTokenAttributeDefinitions.add(chargeCodeAttributeDefinition);
        // From this entry to the end of the constructor, definitions go into the full list only;
        // the chained-token subset is complete after CHARGE-CODE.
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("http://dalbedor.at/stdportal/names/pvp2/txid", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-TXID", "TXID"));

        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.55", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-BIRTHDATE", "BIRTHDATE"));
        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.34", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SECTOR-FOR-IDENTIFIER", "EID-SECTOR-FOR-IDENTIFIER"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.22", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-ENC-BPK-LIST", "ENC-BPK-LIST"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.94", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-CITIZEN-QAA-LEVEL", "EID-CITIZEN-QAA-LEVEL"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.32", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-ISSUING-NATION", "EID-ISSUING-NATION"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.36", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SOURCE-PIN", "EID-SOURCE-PIN"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.104", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SOURCE-PIN-TYPE", "EID-SOURCE-PIN-TYPE"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.38", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-IDENTITY-LINK", "EID-IDENTITY-LINK"));
        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.62", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-AUTH-BLOCK", "EID-AUTH-BLOCK"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.64", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-CCS-URL", "EID-CCS-URL"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.66", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-SIGNER-CERTIFICATE", "EID-SIGNER-CERTIFICATE"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.96", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-EID-STORK-TOKEN", "EID-STORK-TOKEN"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.68", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-TYPE", "MANDATE-TYPE"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.106", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-TYPE-OID", "MANDATE-TYPE-OID"));
        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.102", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-SOURCE-PIN-TYPE", "MANDATOR-NATURAL-PERSON-SOURCE-PIN-TYPE"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.70", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-SOURCE-PIN", "MANDATOR-NATURAL-PERSON-SOURCE-PIN"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.76", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-LEGAL-PERSON-SOURCE-PIN-TYPE", "MANDATOR-LEGAL-PERSON-SOURCE-PIN-TYPE"));        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.100", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-LEGAL-PERSON-SOURCE-PIN", "MANDATOR-LEGAL-PERSON-SOURCE-PIN"));

        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.98", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-BPK", "MANDATOR-NATURAL-PERSON-BPK"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.72", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-ENC-BPK-LIST", "MANDATOR-NATURAL-PERSON-ENC-BPK-LIST"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.78", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-GIVEN-NAME", "MANDATOR-NATURAL-PERSON-GIVEN-NAME"));        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.80", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-FAMILY-NAME", "MANDATOR-NATURAL-PERSON-FAMILY-NAME"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.82", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-NATURAL-PERSON-BIRTHDATE", "MANDATOR-NATURAL-PERSON-BIRTHDATE"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.84", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATOR-LEGAL-PERSON-FULL-NAME", "MANDATOR-LEGAL-PERSON-FULL-NAME"));
        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.86", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-PROF-REP-OID", "MANDATE-PROF-REP-OID"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.88", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-PROF-REP-DESCRIPTION", "MANDATE-PROF-REP-DESCRIPTION"));        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.90", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-REFERENCE-VAUE", "MANDATE-REFERENCE-VAUE"));
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("urn:oid:1.2.40.0.10.2.1.1.261.92", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-PVP-MANDATE-FULL-MANDATE-LIST", "MANDATE-FULL-MANDATE-LIST"));
        
        attributeDefinitions_2_1.add(new PortalAttributeDefinition("http://dalbedor.at/stdportal/names/pvp/gvoudomain", "urn:oasis:names:tc:SAML:2.0:attrname-format:uri", "X-AUTHENTICATE-gvOuDomain", "GV-OU-DOMAIN"));
        
		// Wrapping makes any add or remove by a caller throw UnsupportedOperationException, so the
		// catalogue can be shared without each caller copying it.
		this.attributeDefinitions = Collections.unmodifiableList(attributeDefinitions_2_1.getPortalAttributeDefinitionList());
		this.mainChainedTokenAttributeDefinitions = Collections.unmodifiableList(mainChainedTokenAttributeDefinitions);
	}

	/**
	 * Fixed at 2 for this version; getHttpHeaderName does not check its chainedTokenNumber
	 * argument against this value.
	 */
	@Override public int getMaxChainedTokenNr() { 
        return 2; 
    }

	/**
	 * Returns the unmodifiable list built in the constructor; the same instance every time.
	 */
	@Override public List<PortalAttributeDefinition> getPortalAttributeDefinitions() {
		return attributeDefinitions;
	}

	/**
	 * Returns the instance stored in the constructor, which is the same object as the first
	 * element of getPortalAttributeDefinitions.
	 */
	@Override
	public PortalAttributeDefinition getVersionAttributeDefinition() { return versionAttributeDefinition; }

	@Override
	public String getVersionMatchRegExp() {
		// The dot is escaped, so only a literal dot matches, and the one capturing group holds
		// "2.1". The pattern has no anchors, so a full match accepts only "2.1". A search would
		// also hit "2.1" inside a longer string such as "12.10".
		return "(2\\.1)";
	}

	@Override
	public String getVersionName() {
		// Returns the constant, so this method and VERSION_NAME always agree.
		return VERSION_NAME;
	}

	@Override
	public List<PortalAttributeDefinition> getMainChainedTokenAttributeDefinitions() {
		// Returns the ten-entry unmodifiable subset; its order follows the order of the adds in
		// the constructor, starting with PRINCIPAL-NAME and ending with CHARGE-CODE.
		return mainChainedTokenAttributeDefinitions;
	}

	@Override
	public String getHttpHeaderName(PortalAttributeDefinition portalAttributeDefinition, int chainedTokenNumber) {
	    // Token number 0 gets the definition's own header name with no suffix. Any other number,
	    // including negative ones, gets an underscore and the string from
	    // toChainedTokenNumberString. For example, with the definition for X-PVP-USERID and number
	    // 1, the result is "X-PVP-USERID_" followed by whatever toChainedTokenNumberString(1)
	    // returns.
	    if (chainedTokenNumber==0) {
	        return portalAttributeDefinition.getHttpHeaderName();
	    } else {
	        return portalAttributeDefinition.getHttpHeaderName()+ "_" + toChainedTokenNumberString(chainedTokenNumber);
	    }
	}
    
    @Override 
    public String getHttpHeaderNameRegExpString() { 
        // With a full match this accepts any name that starts with the case-sensitive prefix
        // "X-PVP-". Because ".*" also takes the underscore suffix added by getHttpHeaderName,
        // chained header names match as well, e.g. "X-PVP-USERID_" plus its suffix.
        return "(X-PVP-.*)"; 
    }
	
}
