/*
 * Holds one attribute definition: a SAML attribute name, its name format, a friendly name and an
 * HTTP header name. All four are set by the constructor and can be changed by setters.
 */
package at.gv.cio.stdportal.attribute.definition.config;

import java.io.Serializable;

public class AdditionalAttributeDefinitionConfigSet implements Cloneable, Serializable {
	private String samlAttributeName;
	private String samlNameFormat;
	private String friendlyName;
	private String httpHeaderName;
	
	public AdditionalAttributeDefinitionConfigSet(String samlAttributeName,
			String samlNameFormat, String friendlyName, String httpHeaderName) {
		super();
		this.samlAttributeName = samlAttributeName;
		this.samlNameFormat = samlNameFormat;
		this.friendlyName = friendlyName;
		this.httpHeaderName = httpHeaderName;
	}

	public String getSamlAttributeName() {
		return samlAttributeName;
	}

	public void setSamlAttributeName(String samlAttributeName) {
		this.samlAttributeName = samlAttributeName;
	}

	public String getSamlNameFormat() {
		return samlNameFormat;
	}

	public void setSamlNameFormat(String samlNameFormat) {
		this.samlNameFormat = samlNameFormat;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getHttpHeaderName() {
		return httpHeaderName;
	}

	public void setHttpHeaderName(String httpHeaderName) {
		this.httpHeaderName = httpHeaderName;
	}

	@Override
	public String toString()
	{
		// Output looks like "samlAttributeName:x, samlNameFormat:y, friendlyName:z,
		// httpHeaderName:h", with "null" printed for a null field.
		StringBuffer sb = new StringBuffer();
		sb.append("samlAttributeName:").append(samlAttributeName).append(", ");
		sb.append("samlNameFormat:").append(samlNameFormat).append(", ");
		sb.append("friendlyName:").append(friendlyName).append(", ");
		sb.append("httpHeaderName:").append(httpHeaderName);
		
		return sb.toString();
	}
}
