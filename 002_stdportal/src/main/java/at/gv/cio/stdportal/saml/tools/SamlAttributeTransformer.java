/*
 * Contract for mapping a SAML attribute's list of values to a new list of values.
 */
package at.gv.cio.stdportal.saml.tools;

import java.util.List;

public interface SamlAttributeTransformer {
	public List<String> transform(List<String> attributeValues);
}
