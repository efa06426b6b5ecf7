/*
 * Names under which a portal attribute appears in SAML, HTTP headers and display.
 */
package at.gv.cio.stdportal.tools.pvp;

public interface PortalAttributeDescription {

	
	public String getSamlAttributeName();
	
	public String getSamlNameFormat();
	
	public String getHttpHeaderName();
	
	public String getFriendlyName();

}
