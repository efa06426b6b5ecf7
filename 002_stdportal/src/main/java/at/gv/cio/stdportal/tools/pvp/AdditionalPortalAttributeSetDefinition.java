/*
 * Attribute set definition backed by a list supplied at construction; the list is held by
 * reference, so later changes made by the caller show through getPortalAttributeDefinitions.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.List;

public class AdditionalPortalAttributeSetDefinition extends AbstractPortalAttributeSetDefinition {
    
    private List<PortalAttributeDefinition> portalAttributeDefinitions;

    public AdditionalPortalAttributeSetDefinition(List<PortalAttributeDefinition> portalAttributeDefinitions) {
        this.portalAttributeDefinitions = portalAttributeDefinitions;
    }

    @Override
    public List<PortalAttributeDefinition> getPortalAttributeDefinitions() {
        return portalAttributeDefinitions;
    }
    
    /**
     * Both lookups pass the name unchanged to the inherited implementation.
     */
    @Override
    public PortalAttributeDefinition getDefinitionBySamlAttributeName(String samlAttributeName) {
        return super.getDefinitionBySamlAttributeName(samlAttributeName);
    }
    
    @Override
    public PortalAttributeDefinition getDefinitionByHttpHeaderName(String httpHeaderName) {
        return super.getDefinitionByHttpHeaderName(httpHeaderName);
    }
}
