/*
 * Holds a portal user's attribute values in one of two keyings and translates between them:
 * RPROFILE sets key values by HTTP header name, and every other format keys them by SAML attribute
 * name. The list of known attributes comes from the current transaction context's PVP version
 * manager. That list drives name lookups, conversion into either format and output as HTTP
 * headers. Every value read or write first picks the key that matches the name format of the
 * inherited basic attribute set.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.tools.pvp.BasicPortalAttributeSet.PvpAttributeNameFormat;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.util.ArrayList;
import java.util.List;

public class AdditionalPortalAttributeSetImpl extends AbstractPortalAttributeSet implements
AdditionalPortalAttributeSet {

	/**
	 * Attribute definitions used for name lookups, for iterating during conversion and for header
	 * output; the add and remove methods change its list in place.
	 */
	private AdditionalPortalAttributeSetDefinition additionalPortalAttributeSetDefinition;

	/**
	 * Needs an active transaction context, because init reads the definition set from it; a null
	 * format falls back to SPROFILE.
	 */
	public AdditionalPortalAttributeSetImpl(PvpAttributeNameFormat nameFormat) {
		init(nameFormat);
	}

	/**
	 * Used only by clone, so the copy skips init and does not touch the transaction context.
	 */
	private AdditionalPortalAttributeSetImpl(BasicPortalAttributeSet basicPortalAttributeSet,
			AdditionalPortalAttributeSetDefinition additionalPortalAttributeSetDefinition) {
		this.basicPortalAttributeSet = basicPortalAttributeSet;
		this.additionalPortalAttributeSetDefinition = additionalPortalAttributeSetDefinition;
	}

	protected void init(PvpAttributeNameFormat theNameFormat) {
		TransactionContext tc = getTransactionContext();
		this.additionalPortalAttributeSetDefinition = tc.getPvpVersionManager()
			.getAdditionalPortalAttributSetDefinition();
		if (theNameFormat != null) {
			this.basicPortalAttributeSet = new BasicPortalAttributeSet(theNameFormat);
		} else {
			// default
			this.basicPortalAttributeSet = new BasicPortalAttributeSet(PvpAttributeNameFormat.SPROFILE);
		}
	}

	public PortalAttributeSetDefinition getPortalAttributeSetDefinition() {
		return additionalPortalAttributeSetDefinition;
	}

	/**
	 * A definition counts only if its SAML name, header name, friendly name and SAML name format
	 * are all non-null and non-empty.
	 */
	private boolean isValid(PortalAttributeDefinition portalAttributeDefinition) {
		return (portalAttributeDefinition != null
				&& portalAttributeDefinition.getSamlAttributeName() != null
				&& portalAttributeDefinition.getHttpHeaderName() != null
				&& portalAttributeDefinition.getFriendlyName() != null
				&& portalAttributeDefinition.getSamlNameFormat() != null
				&& !portalAttributeDefinition.getSamlAttributeName().isEmpty()
				&& !portalAttributeDefinition.getHttpHeaderName().isEmpty()
				&& !portalAttributeDefinition.getFriendlyName().isEmpty() && !portalAttributeDefinition
				.getSamlNameFormat().isEmpty());
	}

	public void addPortalAttributeDefinition(PortalAttributeDefinition portalAttributeDefinition) {
		// Duplicates are judged by PortalAttributeDefinition.equals, which compares the SAML and
		// header names case-insensitively. Invalid or duplicate definitions are dropped without
		// any error.
		if (isValid(portalAttributeDefinition)
				&& !getPortalAttributeSetDefinition().getPortalAttributeDefinitions().contains(
						portalAttributeDefinition)) {
			// add attribute definition
			getPortalAttributeSetDefinition().getPortalAttributeDefinitions().add(portalAttributeDefinition);
		}
	}

	public void removePortalAttributeDefinition(PortalAttributeDefinition portalAttributeDefinition) {
		if (portalAttributeDefinition != null) {
			// remove attribute definition
			getPortalAttributeSetDefinition().getPortalAttributeDefinitions().remove(portalAttributeDefinition);
		}
	}

	public void addAttributeSetValue(PortalAttributeDefinition portalAttributeDefinition, List<String> attValue) {
		if (attValue != null && isValid(portalAttributeDefinition)) {
			// The key follows the set's format, so a value stored here can be read back through
			// getValues with the same definition.
			if (this.basicPortalAttributeSet.getPvpAttributeNameFormat() == PvpAttributeNameFormat.RPROFILE) {
				basicPortalAttributeSet.put(portalAttributeDefinition.getHttpHeaderName(), attValue);
			} else {
				basicPortalAttributeSet.put(portalAttributeDefinition.getSamlAttributeName(), attValue);
			}
		}
	}

	public void addAttributeSetValue(String key, List<String> attValue) {
		// The key is stored as given, so the caller must pass a name that matches the set's
		// current format.
		if (key != null && !key.isEmpty() && attValue != null) {
			this.basicPortalAttributeSet.put(key, attValue);
		}
	}

	public void removeAttributeSetValue(PortalAttributeDefinition portalAttributeDefinition) {
		if (portalAttributeDefinition != null) {
			// remove attribute value
			if (this.basicPortalAttributeSet.getPvpAttributeNameFormat() == PvpAttributeNameFormat.RPROFILE) {
				basicPortalAttributeSet.remove(portalAttributeDefinition.getHttpHeaderName());
			} else {
				basicPortalAttributeSet.remove(portalAttributeDefinition.getSamlAttributeName());
			}
		}
	}

	public void removeAttributeSetValue(String key) {
		if (key != null && !key.isEmpty()) {
			// remove attribute value
			this.basicPortalAttributeSet.remove(key);
		}
	}

	/**
	 * The new definition list holds the same definition objects as this one, while the basic set
	 * is copied through its own clone. Adding or removing definitions on the copy therefore leaves
	 * this instance unchanged. Returns null if either part is missing.
	 */
	public AdditionalPortalAttributeSetImpl clone() {
		if (additionalPortalAttributeSetDefinition != null && basicPortalAttributeSet != null) {
			// copy PortalAttributeDefinitions
			List<PortalAttributeDefinition> portalAttributeDefinitions = new ArrayList<PortalAttributeDefinition>();
			for (PortalAttributeDefinition portalAttributeDefinition : additionalPortalAttributeSetDefinition
					.getPortalAttributeDefinitions()) {
				portalAttributeDefinitions.add(portalAttributeDefinition);
			}
			return new AdditionalPortalAttributeSetImpl(basicPortalAttributeSet.clone(),
					new AdditionalPortalAttributeSetDefinition(portalAttributeDefinitions));
		} else {
			return null;
		}
	}

	protected TransactionContext getTransactionContext() {
		return TransactionContextManager.getInstance().getTransactionContext();
	}

	public List<String> getValuesBySProfileName(String sProfileName) {
		// An unknown name finds no definition, so getValues returns null instead of throwing.
		return this.getValues(this.getPortalAttributeSetDefinition().getDefinitionBySamlAttributeName(sProfileName));
	}


	public List<String> getValuesByRProfileName(String httpAttributeName) {
		return this.getValues(this.getPortalAttributeSetDefinition().getDefinitionByHttpHeaderName(httpAttributeName));
	}

	public List<String> getValues(PortalAttributeDefinition pvpAttributeDefinition) {
		if (pvpAttributeDefinition == null) {
			return null;
		} else {
			// For a definition with SAML name "urn:x" and header name "X-A", an RPROFILE set reads
			// "X-A" and an SPROFILE set reads "urn:x".
			String key = this.getBasicPortalAttributeSet().getPvpAttributeNameFormat() ==PvpAttributeNameFormat.RPROFILE ? pvpAttributeDefinition.getHttpHeaderName() : pvpAttributeDefinition.getSamlAttributeName();
			return this.getBasicPortalAttributeSet().get(key);
		}
	}

	/**
	 * A name that matches no definition arrives here as null and is ignored. Unlike
	 * addAttributeSetValue, a null value list is passed on to put.
	 */
	public void setValue(PortalAttributeDefinition pvpAttributeDefinition, List<String> value) {
		if (pvpAttributeDefinition == null) {
			return;
		} else {
			String key = this.getBasicPortalAttributeSet().getPvpAttributeNameFormat() == PvpAttributeNameFormat.RPROFILE ? pvpAttributeDefinition.getHttpHeaderName() : pvpAttributeDefinition.getSamlAttributeName();
			this.getBasicPortalAttributeSet().put(key, value);
		}
	}

	public void setValuesByRProfileName(String rprofileAttributeName, List<String> value) {
		this.setValue(this.getPortalAttributeSetDefinition().getDefinitionByHttpHeaderName(rprofileAttributeName), value);
	}

	public void setValueBySProfileName(String sprofileAttributeName, List<String> value) {
		this.setValue(this.getPortalAttributeSetDefinition().getDefinitionBySamlAttributeName(sprofileAttributeName), value);
	}

	public BasicPortalAttributeSet getSProfilePvpAttributeSet() {
		// When the format already matches, the live set is returned, so changes to it also change
		// this instance.
		if (this.getBasicPortalAttributeSet().getPvpAttributeNameFormat() == PvpAttributeNameFormat.SPROFILE) {
			return this.getBasicPortalAttributeSet();
		}
		BasicPortalAttributeSet samlAttributeSet = new BasicPortalAttributeSet(PvpAttributeNameFormat.SPROFILE);
		// Only keys named by a definition are translated; values stored under other keys are left
		// out of the result.
		for (PortalAttributeDefinition attDef : this.getPortalAttributeSetDefinition().getPortalAttributeDefinitions()) {
			List<String> attValue = this.getBasicPortalAttributeSet().get(attDef.getHttpHeaderName());
			// Null and empty value lists are skipped, so the result holds only attributes that
			// carry values.
			if (attValue != null && !attValue.isEmpty()) {
				samlAttributeSet.put(attDef.getSamlAttributeName(), attValue);
			}
		}
		return samlAttributeSet;
	}

	public BasicPortalAttributeSet getRProfilePvpAttributeSet() {
		// Mirrors getSProfilePvpAttributeSet with the two names swapped: header keys are looked up
		// under their SAML names.
		if (this.getBasicPortalAttributeSet().getPvpAttributeNameFormat() == PvpAttributeNameFormat.RPROFILE) {
			return this.getBasicPortalAttributeSet();
		}
		BasicPortalAttributeSet httpHeaderAttributeSet = new BasicPortalAttributeSet(PvpAttributeNameFormat.RPROFILE);
		for (PortalAttributeDefinition attDef : this.getPortalAttributeSetDefinition().getPortalAttributeDefinitions()) {
			List<String> attValue = this.getBasicPortalAttributeSet().get(attDef.getSamlAttributeName());
			if (attValue != null && !attValue.isEmpty()) {
				httpHeaderAttributeSet.put(attDef.getHttpHeaderName(), attValue);
			}
		}
		return httpHeaderAttributeSet;
	}

	/**
	 * Emits one header per value, in definition order, always under the header name whatever the
	 * set's format. For example, values ["a","b"] for header "X-A" give two headers named "X-A".
	 */
	public List<HttpHeader> toHttpHeaderList() {
		List<HttpHeader> result = new ArrayList<HttpHeader>();
		for (PortalAttributeDefinition attrDef : getPortalAttributeSetDefinition().getPortalAttributeDefinitions()) {
			List<String> values = getValues(attrDef);
			if (values != null) {
				for (String value : values) {
					result.add(new HttpHeader(attrDef.getHttpHeaderName(), value));
				}
			}
		}
		return result;
	}
}
