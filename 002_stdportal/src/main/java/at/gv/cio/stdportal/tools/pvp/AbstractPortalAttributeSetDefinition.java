/*
 * Finds an attribute definition by linear scan over the subclass's
 * getPortalAttributeDefinitions(), returning the first match or null when none matches.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.io.Serializable;

public abstract class AbstractPortalAttributeSetDefinition implements PortalAttributeSetDefinition, Cloneable,
        Serializable {

    @Override
    public PortalAttributeDefinition getDefinitionBySamlAttributeName(String samlAttributeName) {
        for (PortalAttributeDefinition pad : getPortalAttributeDefinitions()) {
            // SAML names match case-sensitively.
            if (pad.getSamlAttributeName().equals(samlAttributeName)) {
                return pad;
            }
        }
        return null;
    }

    @Override
    public PortalAttributeDefinition getDefinitionByHttpHeaderName(String httpHeaderName) {
        for (PortalAttributeDefinition pad : getPortalAttributeDefinitions()) {
            // Header names ignore case, so "x-id" matches a definition named "X-Id".
            if (pad.getHttpHeaderName().equalsIgnoreCase(httpHeaderName)) {
                return pad;
            }
        }
        return null;
    }

}
