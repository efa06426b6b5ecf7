/*
 * Declares what a PVP version description must provide on top of PortalAttributeSetDefinition. It
 * supplies shared SAML attribute names, a way to recognise a version, links to migrators toward
 * neighbouring versions, and translation between attribute definitions and their SAML, HTTP header
 * and friendly names. Every translation takes an attribute definition plus an int nr, so one
 * definition can yield several numbered names. The reverse lookups turn a header or SAML name back
 * into a PortalAttributeDefinitionInstance, pairing with the name builders.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.List;

/**
 * Implementers must also fulfil PortalAttributeSetDefinition, which supplies the attribute set
 * these version methods operate on.
 */
public interface PvpVersionDefinition extends PortalAttributeSetDefinition {

	/**
	 * Interface fields are implicitly public static final, so these names are fixed strings shared
	 * by every version. Most use the urn:oid: form, while this one and two others further down use
	 * an http URL form.
	 */
	public static final String TX_ID_SAML_ATTRIBUTE_NAME = "http://dalbedor.at/stdportal/names/pvp2/txid";

	/**
	 * Cost center and invoice recipient names sit next to each other in the same urn:oid branch as
	 * the roles and version names below.
	 */
	public static final String COST_CENTER_ID_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.50";
	public static final String INVOICE_RECPT_ID_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.40";

	public static final String ROLES_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.30";

	public static final String FUNCTION_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.33";

	/**
	 * Three organisational unit names: a plain OU name and two further OU identifiers, kept as
	 * separate attributes.
	 */
	public static final String OU_SAML_ATTRIBUTE_NAME = "urn:oid:2.5.4.11";
	public static final String OU_GVOUID_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.3";
	public static final String OU_OKZ_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.153";

	public static final String PARTICIPANT_ID_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.71";
	public static final String TEL_SAML_ATTRIBUTE_NAME = "urn:oid:2.5.4.20";
	public static final String EMAIL_SAML_ATTRIBUTE_NAME = "urn:oid:0.9.2342.19200300.100.1.3";
	public static final String BPK_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.149";
	public static final String GVGID_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.1";
	
	public static final String USERID_SAML_ATTRIBUTE_NAME = "urn:oid:0.9.2342.19200300.100.1.1";
	public static final String CN_SAML_ATTRIBUTE_NAME = "urn:oid:2.5.4.3";

	public static final String PVP_VERSION_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.10";

	public static final String SEC_CLASS_SAML_ATTRIBUTE_NAME = "http://dalbedor.at/stdportal/names/pvp/secclass";

	/**
	 * The SAML 2.0 URI name format identifier, which fits the urn:oid and URL style names declared
	 * in this interface.
	 */
	public static final String URI_NAME_FORMAT = "urn:oasis:names:tc:SAML:2.0:attrname-format:uri";

	public static final String CHARGE_CODE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.60";

	public static final String PARTICIPANT_OKZ_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.24";
	
	public static final String GIVEN_NAME_SAML_ATTRIBUTE_NAME = "urn:oid:2.5.4.42";
	
	public static final String PRINCIPAL_NAME_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.20";
	
	public static final String BIRTHDATE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.55";
	
	public static final String GV_OU_DOMAIN_SAML_ATTRIBUTE_NAME = "http://dalbedor.at/stdportal/names/pvp/gvoudomain";

	public static final String EID_SECTOR_FOR_IDENTIFIER_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.34";
	
	public static final String ENC_BPK_LIST_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.22";
	
	/**
	 * The EID_ names from here on cover the electronic identity part of an assertion: sector,
	 * encrypted identifier list, QAA level, issuing nation, source PIN and its type, identity
	 * link, auth block and signer data.
	 */
	public static final String EID_CITIZEN_QAA_LEVEL_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.94";

	public static final String EID_ISSUING_NATION_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.32";
	
	public static final String EID_SOURCE_PIN_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.36";
	
	public static final String EID_SOURCE_PIN_TYPE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.104";

	public static final String EID_IDENTITY_LINK_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.38";
	
	public static final String EID_AUTH_BLOCK_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.62";
	
	public static final String EID_CCS_URL_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.64";

	public static final String EID_SIGNER_CERTIFICATE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.66";

	public static final String EID_STORK_TOKEN_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.96";
	
	/**
	 * The MANDATE_ and MANDATOR_ names describe a representation case, with separate source PIN
	 * and source PIN type names for a natural and for a legal person mandator.
	 */
	public static final String MANDATE_TYPE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.68";
	
	public static final String MANDATE_TYPE_OID_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.106";
	
	public static final String MANDATOR_NATURAL_PERSON_SOURCE_PIN_TYPE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.102";
	
	public static final String MANDATOR_NATURAL_PERSON_SOURCE_PIN_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.70";

	public static final String MANDATOR_LEGAL_PERSON_SOURCE_PIN_TYPE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.76";
	
	public static final String MANDATOR_LEGAL_PERSON_SOURCE_PIN_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.100";
	
	public static final String MANDATOR_NATURAL_PERSON_BPK_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.98";
	
	public static final String MANDATOR_NATURAL_PERSON_ENC_BPK_LIST_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.72";

	public static final String MANDATOR_NATURAL_PERSON_GIVEN_NAME_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.78";

	public static final String MANDATOR_NATURAL_PERSON_FAMILY_NAME_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.80";

	public static final String MANDATOR_NATURAL_PERSON_BIRTHDATE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.82";

	public static final String MANDATOR_LEGAL_PERSON_FULL_NAME_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.84";
	
	public static final String MANDATE_PROF_REP_OID_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.86";

	public static final String MANDATE_PROF_REP_DESCRIPTION_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.88";
	
	public static final String MANDATE_REFERENCE_VALUE_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.90";
	
	public static final String MANDATE_FULL_MANDATE_LIST_SAML_ATTRIBUTE_NAME = "urn:oid:1.2.40.0.10.2.1.1.261.92";

	/**
	 * Describes the attributes of a chained token, and getMaxChainedTokenNr gives the largest nr
	 * they may carry.
	 */
	public List<PortalAttributeDefinition> getMainChainedTokenAttributeDefinitions();
	
	public int getMaxChainedTokenNr();
	
	public String getVersionName();
	/**
	 * Returns the definition of the attribute that carries the version, letting a set state its
	 * own version.
	 */
	public PortalAttributeDefinition getVersionAttributeDefinition();
	
	/**
	 * Migrators are held through setters, so a definition can be created first and linked to its
	 * neighbours afterwards. The wildcards accept a migrator between any two version types.
	 */
	public PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> getUpgradeMigrator();

	public void setUpgradeMigrator(PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> migrator);
	
	public PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> getDowngradeMigrator();

	public void setDowngradeMigrator(PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> migrator);
	
	/**
	 * isVersionMatch inspects an attribute set, isVersion compares only a name, and
	 * getVersionMatchRegExp exposes the pattern as a string.
	 */
	public boolean isVersionMatch(BasicPortalAttributeSet attributeSet);
	public boolean isVersion(String versionName);
	public String getVersionMatchRegExp();

	// attribute conversion methods:
    public String getSamlAttributeName(String basicSamlAttributeName, int nr);
    /**
     * Both overloads build a numbered SAML name: one from a raw base name, one from an attribute
     * definition.
     */
    public String getSamlAttributeName(PortalAttributeDefinition attrDef, int nr);

    /**
     * Builds the HTTP header name for the definition and nr. Its pattern string, from
     * getHttpHeaderNameRegExpString, lets callers recognise such headers.
     */
    public String getHttpHeaderName(PortalAttributeDefinition attrDef, int nr);
    // can be used with Pattern final static init to implement fast creation of matcher from getHttpHeaderName(...)
    public String getHttpHeaderNameRegExpString();
    
    /**
     * Gives the human readable counterpart for the same definition and nr pair.
     */
    public String getFriendlyName(PortalAttributeDefinition attrDef, int nr);

    /**
     * These lookups invert the name builders above, each yielding a definition paired with its nr
     * as a PortalAttributeDefinitionInstance.
     */
    public PortalAttributeDefinitionInstance getPortalAttributeDefinitionInstanceByHttpHeaderName(String headerName);
    public PortalAttributeDefinitionInstance getPortalAttributeDefinitionInstanceBySamlAttributeName(String samlAttrName);
    public PortalAttributeDefinitionInstance getPortalAttributeDefinitionInstance(PortalAttributeDefinition attrDef, int nr);
}
