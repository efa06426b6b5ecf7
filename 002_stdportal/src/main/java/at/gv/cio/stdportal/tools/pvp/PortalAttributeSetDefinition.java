/*
 * Lookup contract for a set of attribute definitions: list them all, or find one by its SAML
 * attribute name or HTTP header name.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.List;

public interface PortalAttributeSetDefinition {
	
	public List<PortalAttributeDefinition> getPortalAttributeDefinitions();
	
	public PortalAttributeDefinition getDefinitionBySamlAttributeName(String samlAttributeName);

	public PortalAttributeDefinition getDefinitionByHttpHeaderName(String httpHeaderName);


}
