/*
 * Declares an attribute set tied to a set definition and to a basic attribute set, whose values
 * are read, set, added and removed either by attribute definition or by SAML attribute name, and
 * which can take on or drop definitions.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.List;

public interface AdditionalPortalAttributeSet extends PortalAttributeSet {

    public PortalAttributeSetDefinition getPortalAttributeSetDefinition();
    
    public BasicPortalAttributeSet getBasicPortalAttributeSet();
    
    public List<String> getValues(PortalAttributeDefinition portalAttributeDefinition);
    
    public void setValue(PortalAttributeDefinition portalAttributeDefinition, List<String> val);

    public void addPortalAttributeDefinition(PortalAttributeDefinition portalAttributeDefinition);
    
    public void removePortalAttributeDefinition(PortalAttributeDefinition portalAttributeDefinition);
    
    public void addAttributeSetValue(PortalAttributeDefinition portalAttributeDefinition, List<String> val);

    public void addAttributeSetValue(String samlAttributeName, List<String> val);

    public void removeAttributeSetValue(PortalAttributeDefinition portalAttributeDefinition);
    
    public void removeAttributeSetValue(String samlAttributeName);
    
    /**
     * Narrows clone to this interface type, so callers need no cast.
     */
    public AdditionalPortalAttributeSet clone();

}
