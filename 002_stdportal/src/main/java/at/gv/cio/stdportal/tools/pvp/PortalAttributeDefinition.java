/*
 * Describes one portal attribute by its SAML attribute name and name format, its HTTP header name
 * and a friendly name. The header name is always the prefix joined to the suffix. Two definitions
 * are equal when their SAML and header names match case-insensitively, and the hash code uses the
 * same two names, so hashed and list lookups treat names that differ only in case as one
 * attribute.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PortalAttributeDefinition implements PortalAttributeDescription, Cloneable, Serializable {

	private String samlAttributeName;
	private String samlNameFormat;
	private String httpHeaderName;
	private String httpHeaderNamePrefix;
	private String httpHeaderNameSuffix;
	private String friendlyName;
	private boolean allowMultiValues;
	private int sequenceNumber;

	public PortalAttributeDefinition(String samlAttributeName, String samlNameFormat, String httpHeaderName,
			String friendlyName) {
		// The whole header name becomes the prefix and the suffix is empty.
		this(samlAttributeName, samlNameFormat, httpHeaderName, "", friendlyName);
	}

	public PortalAttributeDefinition(String samlAttributeName, String samlNameFormat, String httpHeaderNamePrefix,
			String httpHeaderNameSuffix, String friendlyName) {
		this.samlAttributeName = samlAttributeName;
		this.samlNameFormat = samlNameFormat;
		this.httpHeaderNamePrefix = httpHeaderNamePrefix;
		this.httpHeaderNameSuffix = httpHeaderNameSuffix;
		// The header name is derived once here and cannot change later, because no setters for its
		// parts are shown.
		this.httpHeaderName = httpHeaderNamePrefix + httpHeaderNameSuffix;
		this.friendlyName = friendlyName;
	}

	/**
	 * All fields are strings or primitives, so a shallow copy is enough to be independent of the
	 * original.
	 */
	public PortalAttributeDefinition clone() {
		try {
			return (PortalAttributeDefinition) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("Unexpected Exception!", e);
		}
	}

	public final static PortalAttributeDefinition createPvp1xAttributeDefinition(String samlAttributeName,
			String samlNameFormat, String httpHeaderName, String friendlyName) {
		// PVP 1.x header names are split after their second character, so "X-Name" becomes prefix
		// "X-" and suffix "Name". Null names and names shorter than two characters are rejected.
		if (httpHeaderName == null || httpHeaderName.length() < 2) {
			throw new IllegalArgumentException("Invalid PVP 1.x HTTP header name (" + httpHeaderName + ")!");
		} else {
			return new PortalAttributeDefinition(samlAttributeName, samlNameFormat, httpHeaderName.substring(0, 2),
					httpHeaderName.substring(2), friendlyName);
		}
	}

	public String getSamlAttributeName() {
		return this.samlAttributeName;
	}

	public String getSamlNameFormat() {
		return this.samlNameFormat;
	}

	public String getHttpHeaderName() {
		return this.httpHeaderName;
	}

	public String getFriendlyName() {
		return this.friendlyName;
	}

	public int hashCode() {
		// Lower-casing keeps this hash in line with the case-insensitive equals. Friendly name,
		// name format and sequence number play no part.
		return 319 + (this.getSamlAttributeName() != null ? this.getSamlAttributeName().toLowerCase().hashCode() : 0)
				+ (this.getHttpHeaderName() != null ? this.getHttpHeaderName().toLowerCase().hashCode() : 0);
	}

	public boolean equals(Object object) {
		PortalAttributeDefinition obj = (PortalAttributeDefinition) object;
		// If either object lacks a SAML or header name, the result is false, even when an object
		// is compared with itself.
		if (obj != null && this.getSamlAttributeName() != null && obj.getSamlAttributeName() != null
				&& this.getHttpHeaderName() != null && obj.getHttpHeaderName() != null) {

			if (obj == this) {
				return true;
			}
			if (obj.getClass() == this.getClass()) {

				return this.getSamlAttributeName().toLowerCase().equals(obj.getSamlAttributeName().toLowerCase())
						&& this.getHttpHeaderName().toLowerCase().equals(obj.getHttpHeaderName().toLowerCase());
			} else {
				return false;
			}
		}
		return false;
	}

	public String toString() {
		// Returns the friendly name, so a definition shows as a readable label when printed.
		return getFriendlyName();
	}

	/**
	 * Returns true if multiple values for the attribute are allowed.
	 */
	public boolean isMultiValued() {
		return allowMultiValues;
	}

	/**
	 * Prefix part of the HTTP header name.
	 */
	public String getHttpHeaderNamePrefix() {
		return httpHeaderNamePrefix;
	}

	/**
	 * Suffix part of the HTTP header name.
	 */
	public String getHttpHeaderNameSuffix() {
		return httpHeaderNameSuffix;
	}

	/**
	 * Not part of equals or hashCode, so changing it leaves set and list membership unaffected.
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int theSequenceNumber) {
		this.sequenceNumber = theSequenceNumber;
	}
}
