/*
 * Parsed attribute type-and-value pair; its name lookup returns the normalized text of the first
 * attribute-type child, or null when there is none.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class AttributeTypeAndValueParsedElement extends AbstractParsedContainerElement<ChildOfAttributeTypeAndValue> implements
		ChildOfRdn {

	public String getNormalizedAttributeName() {
		for (ChildOfAttributeTypeAndValue child : this.getChildren()) {
			if (child instanceof AttributeTypeParsedElement) {
				return child.getNormalized();
			}
		}
		return null;
	}

}
