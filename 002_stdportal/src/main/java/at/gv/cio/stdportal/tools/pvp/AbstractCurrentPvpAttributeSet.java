/*
 * Exposes the attributes of one token as string properties backed by a versioned attribute store,
 * and links the sets of the tokens chained after it. Each accessor passes a fixed unchained
 * attribute name to getSingleValueAttributeValue or setSingleValue. Those helpers turn the name
 * into the real attribute name using this set's chained token number, then read or write a
 * one-element value list in the store. The next set in the chain is built from this one and cached
 * in a field. getChainedCurrentPvpAttributeSet keeps it only when the main chained-token
 * attributes are present, while lasyGetChainedCurrentPvpAttributeSet always creates it. copyFrom
 * walks a template chain level by level and copies bean properties at each level.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.tools.StringTools;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Holds the PVP attributes of one token and gives access to the token chained after it. <br>
 * Attribute names are resolved with the chained token number of this set.
 */
public abstract class AbstractCurrentPvpAttributeSet implements Cloneable, Serializable {
	/**
	 * Cached next set in the chain. It stays null until a checked lookup finds chained attributes
	 * or the lazy getter creates it. It is not transient, so it is serialized together with this
	 * set.
	 */
	private AbstractCurrentPvpAttributeSet chainedCurrentPvpAttributeSet;

	/**
	 * Store that holds every attribute value. When it returns null, the single-value read and
	 * write helpers do nothing. Name resolution, the limit lookup and
	 * containsMainChainedTokenAttributes dereference it without a check.
	 */
	public abstract VersionedPvpAttributeSet<PvpVersionDefinition_2_1> getVersionedPvpAttributeSet();
	
	/**
	 * Number that name resolution passes to the version definition, and that
	 * getChainedCurrentPvpAttributeSet compares with the chain limit.
	 */
	public abstract int getChainedTokenNumber();

	/**
	 * Resolves the chained attribute name and returns the only stored value. It returns null when
	 * there is no store or the value list is null or empty. For example, a list ["a"] gives "a",
	 * while ["a","b"] throws.
	 */
	protected String getSingleValueAttributeValue(String unchainedSamlAttributeName){
		if (getVersionedPvpAttributeSet() == null) { return null; }
		String samlAttributeName = getSamlAttributeNameIncusiveChainedTokenNumber(unchainedSamlAttributeName);
		List<String> resList = getVersionedPvpAttributeSet().getValuesBySProfileName(samlAttributeName);
		if (resList == null || resList.isEmpty()) {
			return null;
		}
		// A single-value property must never hold more than one value. The exception message lists
		// all stored values so the conflicting data is visible.
		if (resList.size() > 1) {
			throw new RuntimeException("Single Value Attribute "+samlAttributeName+
					" has more than one value! ("+StringTools.toString(resList)+")");
		}
		return resList.get(0);
	}

	/**
	 * Does nothing when there is no store. Otherwise it wraps the value in a list of size one and
	 * writes it under the name resolved with this set's chained token number.
	 */
	protected void setSingleValue(String unchainedSProfileName, String singleValue) {
		if (getVersionedPvpAttributeSet() == null) { return; }
		List<String> value = new ArrayList<String>(1);
		value.add(singleValue);
		getVersionedPvpAttributeSet().setValueBySProfileName(
				getSamlAttributeNameIncusiveChainedTokenNumber(unchainedSProfileName), 
				value);
	}

	/**
	 * The same unchained name maps to a different attribute name for each chained token number.
	 * This is how one accessor serves every level of the chain.
	 */
	protected String getSamlAttributeNameIncusiveChainedTokenNumber(String unchainedSProfileName) {
		return getVersionedPvpAttributeSet().getPvpVersionDefinition().
				getSamlAttributeName(unchainedSProfileName, getChainedTokenNumber());
	}	



	/**
	 * Builds a candidate from this set and keeps it only if it holds at least one main
	 * chained-token attribute. Otherwise it returns null and caches nothing, so every later call
	 * builds and checks a new candidate.
	 */
	public AbstractCurrentPvpAttributeSet getChainedCurrentPvpAttributeSet() {
		if (chainedCurrentPvpAttributeSet == null) {
			AbstractCurrentPvpAttributeSet candidate = new ChainedCurrentPvpAttributeSet(this);
			if (candidate.containsMainChainedTokenAttributes()) {
				// The limit is compared with this set's own number, not the candidate's. With a
				// limit of 3, a set numbered 3 whose candidate holds attributes throws, while a
				// set numbered 2 keeps the candidate.
				if (getChainedTokenNumber() >= getMaxChainedTokenNr()) {
					throw new RuntimeException("Internal Error: To many chained tokes! Number of chained tokens is limited to "+getMaxChainedTokenNr()+"!");
				}
				chainedCurrentPvpAttributeSet = candidate;
			}
		}
		return chainedCurrentPvpAttributeSet;
	}

	/**
	 * Limit taken from the version definition of the store. It requires a non-null store.
	 */
	protected int getMaxChainedTokenNr() {
		return getVersionedPvpAttributeSet().getPvpVersionDefinition().getMaxChainedTokenNr();
	}

	/**
	 * Creates the next set without the attribute check or the limit check. copyFrom uses it so
	 * that a destination level exists before copying into it.
	 */
	public AbstractCurrentPvpAttributeSet lasyGetChainedCurrentPvpAttributeSet() {
		if (chainedCurrentPvpAttributeSet == null) {
			chainedCurrentPvpAttributeSet = new ChainedCurrentPvpAttributeSet(this);
		}
		return chainedCurrentPvpAttributeSet;
	}

	/**
	 * Reports whether any main chained-token attribute has a non-empty value at this set's level.
	 * It stops at the first match and returns false when the definition list is empty.
	 */
	public boolean containsMainChainedTokenAttributes() {
		for (PortalAttributeDefinition pad : getVersionedPvpAttributeSet().getPvpVersionDefinition().getMainChainedTokenAttributeDefinitions()) {
			// Each definition's name is passed as an unchained name, so the lookup uses this set's
			// chained token number. An attribute with several values throws here.
			String attrValue = getSingleValueAttributeValue(pad.getSamlAttributeName());
			// An empty string counts as absent, the same as null.
			if (attrValue != null && attrValue.length() > 0) {
				return true;
			}
		}
		return false;
	}



	/**
	 * Each getter below returns the single stored value or null and throws when several values are
	 * stored. Each setter writes a one-element list. getVersion has no setter here, so
	 * copyFromSingleLevel does not copy it.
	 */
	public String getVersion() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.10");  
	}

	public String getSecClass() {
		return getSingleValueAttributeValue("http://dalbedor.at/stdportal/names/pvp/secclass");
	}
	public void setSecClass(String secClass) {
		setSingleValue("http://dalbedor.at/stdportal/names/pvp/secclass", secClass);
	}

	public String getPrincipalName() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.20");	
	}
	public void setPrincipalName(String principalName) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.20", principalName);	
	}

	public String getGivenName() {
		return getSingleValueAttributeValue("urn:oid:2.5.4.42");	
	}
	public void setGivenName(String givenName) {
		setSingleValue("urn:oid:2.5.4.42", givenName);	
	}

	public String getUserId() {
		return getSingleValueAttributeValue("urn:oid:0.9.2342.19200300.100.1.1");	
	}
	public void setUserId(String userId) {
		setSingleValue("urn:oid:0.9.2342.19200300.100.1.1", userId);	
	}

	public String getGid() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.1");
	}
	public void setGid(String gid) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.1", gid);
	}

	public String getBpk() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.149");
	}
	public void setBpk(String bPK) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.149", bPK);
	}
	/**
	 * No matching getter is declared in this class, so BeanUtils.copyProperties in
	 * copyFromSingleLevel does not read this value from a template.
	 */
	public void setBpkTyp(String bPKTyp) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.34", bPKTyp);
	}

	public String getMail() {
		return getSingleValueAttributeValue("urn:oid:0.9.2342.19200300.100.1.3");
	}
	public void setMail(String eMail) {
		setSingleValue("urn:oid:0.9.2342.19200300.100.1.3", eMail);
	}

	public String getTel() {
		return getSingleValueAttributeValue("urn:oid:2.5.4.20");
	}
	public void setTel(String tel) {
		setSingleValue("urn:oid:2.5.4.20", tel);
	}

	public String getParticipantId() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.71");
	}
	public void setParticipantId(String participantId) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.71", participantId);
	}

	public String getParticipantOKZ() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.24");
	}
	public void setParticipantOKZ(String participantOKZ) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.24", participantOKZ);
	}

	public String getOuOKZ() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.153");
	}
	public void setOuOKZ(String ouOKZ) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.153", ouOKZ);
	}

	public String getOuGvOuId() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.3");
	}
	public void setOuGvOuId(String ouGvOuId) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.3", ouGvOuId);
	}

	public String getOu() {
		return getSingleValueAttributeValue("urn:oid:2.5.4.11");
	}
	public void setOu(String ou) {
		setSingleValue("urn:oid:2.5.4.11", ou);
	}

	public String getFunction() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.33");
	}
	public void setFunction(String function) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.33", function);
	}

	public String getRoles() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.30");
	}
	public void setRoles(String roles) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.30", roles);
	}
	
	public String getInvoiceRecptId() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.40");
	}
	public void setInvoiceRecptId(String invoiceRecptId) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.40", invoiceRecptId);
	}

	public String getCostCenterId() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.50");
	}
	public void setCostCenterId(String costCenterId) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.50", costCenterId);
	}

	public String getChargeCode() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.60");
	}
	public void setChargeCode(String chargeCode) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.60", chargeCode);
	}

	public String getTxId() {
		return getSingleValueAttributeValue("http://dalbedor.at/stdportal/names/pvp2/txid");
	}
	public void setTxId(String txid) {
		setSingleValue("http://dalbedor.at/stdportal/names/pvp2/txid", txid);
	}

	public String getBirthdate() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.55");
	}
	public void setBirthdate(String birthdate) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.55", birthdate);
	}

	/**
	 * The property is read and written as one string, so it is subject to the same single-value
	 * rule as the other accessors.
	 */
	public String getEncBpkList() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.22");
	}

	public void setEncBpkList(String encBpkList) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.22", encBpkList);
	}

	public String getEidCitizenQaaLevel() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.94");
	}

	public void setEidCitizenQaaLevel(String eidCitizenQaaLevel) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.94", eidCitizenQaaLevel);
	}

	public String getEidIssuingNation() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.32");
	}

	public void setEidIssuingNation(String eidIssuingNation) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.32", eidIssuingNation);
	}

	public String getEidSourcePin() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.36");
	}

	public void setEidSourcePin(String eidSourcePin) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.36", eidSourcePin);
	}

	public String getEidSourcePinType() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.104");
	}

	public void setEidSourcePinType(String eidSourcePinType) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.104", eidSourcePinType);
	}

	public String getEidIdentityLink() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.38");
	}

	public void setEidIdentityLink(String eidIdentityLink) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.38", eidIdentityLink);
	}

	public String getEidAuthBlock() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.62");
	}

	public void setEidAuthBlock(String eidAuthBlock) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.62", eidAuthBlock);
	}

	public String getEidCcsUrl() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.64");
	}

	public void setEidCcsUrl(String eidCcsUrl) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.64", eidCcsUrl);
	}

	public String getEidSignerCertificate() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.66");
	}

	public void setEidSignerCertificate(String eidSignerCertificate) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.66", eidSignerCertificate);
	}

	public String getEidStorkToken() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.96");
	}

	public void setEidStorkToken(String eidStorkToken) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.96", eidStorkToken);
	}

	/**
	 * The mandate and mandator accessors below follow the same pattern: a fixed unchained name
	 * resolved per chain level.
	 */
	public String getMandateType() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.68");
	}

	public void setMandateType(String mandateType) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.68", mandateType);
	}

	public String getMandateTypeOid() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.106");
	}

	public void setMandateTypeOid(String mandateTypeOid) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.106", mandateTypeOid);
	}

	public String getMandatorNaturalPersonSourcePinType() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.102");
	}

	public void setMandatorNaturalPersonSourcePinType(String mandatorNaturalPersonSourcePinType) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.102", mandatorNaturalPersonSourcePinType);
	}

	public String getMandatorNaturalPersonSourcePin() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.70");
	}

	public void setMandatorNaturalPersonSourcePin(String mandatorNaturalPersonSourcePin) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.70", mandatorNaturalPersonSourcePin);
	}

	public String getMandatorLegalPersonSourcePinType() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.76");
	}

	public void setMandatorLegalPersonSourcePinType(String mandatorLegalPersonSourcePinType) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.76", mandatorLegalPersonSourcePinType);
	}

	public String getMandatorLegalPersonSourcePin() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.100");
	}

	public void setMandatorLegalPersonSourcePin(String mandatorLegalPersonSourcePin) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.100", mandatorLegalPersonSourcePin);
	}

	public String getMandatorNaturalPersonBpk() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.98");
	}

	public void setMandatorNaturalPersonBpk(String mandatorNaturalPersonBpk) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.98", mandatorNaturalPersonBpk);
	}

	public String getMandatorNaturalPersonEncBpkList() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.72");
	}

	public void setMandatorNaturalPersonEncBpkList(String mandatorNaturalPersonEncBpkList) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.72", mandatorNaturalPersonEncBpkList);
	}

	public String getMandatorNaturalPersonGivenName() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.78");
	}

	public void setMandatorNaturalPersonGivenName(String mandatorNaturalPersonGivenName) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.78", mandatorNaturalPersonGivenName);
	}

	public String getMandatorNaturalPersonFamilyName() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.80");
	}

	public void setMandatorNaturalPersonFamilyName(String mandatorNaturalPersonFamilyName) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.80", mandatorNaturalPersonFamilyName);
	}

	public String getMandatorNaturalPersonBirthdate() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.82");
	}

	public void setMandatorNaturalPersonBirthdate(String mandatorNaturalPersonBirthdate) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.82", mandatorNaturalPersonBirthdate);
	}

	public String getMandatorLegalPersonFullName() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.84");
	}

	public void setMandatorLegalPersonFullName(String mandatorLegalPersonFullName) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.84", mandatorLegalPersonFullName);
	}

	public String getMandateProfRepOid() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.86");
	}

	public void setMandateProfRepOid(String mandateProfRepOid) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.86", mandateProfRepOid);
	}

	public String getMandateProfRepDescription() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.88");
	}

	public void setMandateProfRepDescription(String mandateProfRepDescription) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.88", mandateProfRepDescription);
	}

	public String getMandateReferenceValue() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.90");
	}

	public void setMandateReferenceValue(String mandateReferenceValue) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.90", mandateReferenceValue);
	}

	public String getMandateFullMandateList() {
		return getSingleValueAttributeValue("urn:oid:1.2.40.0.10.2.1.1.261.92");
	}

	public void setMandateFullMandateList(String mandateFullMandateList) {
		setSingleValue("urn:oid:1.2.40.0.10.2.1.1.261.92", mandateFullMandateList);
	}

	/**
	 * Write-only in this class, like setBpkTyp. With no getter declared here, a template's value
	 * is not copied by copyFromSingleLevel.
	 */
	public void setGvOuDomain(String gvOuDomain) {
		setSingleValue("http://dalbedor.at/stdportal/names/pvp/gvoudomain",gvOuDomain);
	}

	/**
	 * Return the LAST chain element
	 */
	public AbstractCurrentPvpAttributeSet getLastInChain() {
		// Recurses through the checked getter, so each level may build a candidate. The walk ends
		// at the first level without chained attributes. A chain that reaches the limit with
		// further attributes throws instead of returning.
		if (getChainedCurrentPvpAttributeSet() != null) {
			return getChainedCurrentPvpAttributeSet().getLastInChain();
		}
		return this;
	}

	/** 
	 * copy attributes from template and its chain
	 */
	public void copyFrom(AbstractCurrentPvpAttributeSet template) throws IllegalAccessException, InvocationTargetException {
		// Copies this level first, then recurses one level down in both chains in step. Template
		// levels are visited until the first one without main chained-token attributes.
		copyFromSingleLevel(template);
		// The template side uses the checked getter, so levels without main attributes are
		// skipped. The destination side uses the lazy getter so that a level is created even if
		// this set had none yet.
		if (template.getChainedCurrentPvpAttributeSet() != null) {
			lasyGetChainedCurrentPvpAttributeSet().copyFrom(template.getChainedCurrentPvpAttributeSet());
		}
	}

	/** 
	 * copy attributes from template without chaining
	 */
	public void copyFromSingleLevel(AbstractCurrentPvpAttributeSet template) throws IllegalAccessException, InvocationTargetException {
		// BeanUtils.copyProperties copies each property readable on the template and writable on
		// this set. Because the accessors go through the attribute stores, each template attribute
		// is read at the template's level and written at this set's chained token number. A getter
		// that throws, for example on a multi-valued attribute, stops the copy with an exception.
		BeanUtils.copyProperties(this, template);
	}


}
