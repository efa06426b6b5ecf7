/*
 * Declares access to portal attributes under two naming schemes: S-profile methods address values
 * by SAML attribute name, and R-profile methods address them by HTTP header name. Each name holds
 * a value list with single-value shortcuts, and the set can be exported as HTTP headers.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.http.proxy.HttpHeader;

import java.util.List;

public interface PortalAttributeSet {

	public List<String> getValuesBySProfileName(String samlAttributeName);

	public List<String> getValuesByRProfileName(String httpHeaderName);
	
	public String getSingleValueByRProfileName(String httpHeaderName);
	
	public String getSingleValueBySProfileName(String samlAttributeName);

	public void setValuesByRProfileName(String httpHeaderName, List<String> values);
	
	public void setSingleValueBySProfileName(String samlAttributeName, String value);
	
	public void setSingleValueByRProfileName(String httpHeaderName, String value);
	
	public void setValueBySProfileName(String samlAttributeName, List<String> values);
	
	public BasicPortalAttributeSet getSProfilePvpAttributeSet();
	
	public BasicPortalAttributeSet getRProfilePvpAttributeSet();
	
	public List<HttpHeader> toHttpHeaderList();



}
