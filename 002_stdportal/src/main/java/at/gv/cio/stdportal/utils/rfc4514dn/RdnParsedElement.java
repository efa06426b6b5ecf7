package at.gv.cio.stdportal.utils.rfc4514dn;

 public class RdnParsedElement extends AbstractParsedContainerElement<ChildOfRdn> implements ChildOfDn {
	
	/**
	 * returns <tt>true</tt> if this RDN only contains one attribute name/value pair, and 
	 * the asked attributeType is the <em>normalized</em> name of this single name/value pair.
	 * @param attributeType the attribute type string to be compared to the normalized attribute type of this RDN
	 * @return <tt>true</tt> if this RDN only contains one attribute name/value pair, and 
	 * the asked attributeType is the <em>normalized</em> name of this single name/value pair.
	 */
	public boolean isSingularRdnForAttributeName(String attributeType) {
		if (attributeType == null) {
			return false;
		}
		int nrOfAttributeTypeAndValue = 0;
		boolean attributeNameFound = false;
		for (ChildOfRdn rdnChild : this.getChildren()) {
			if (rdnChild instanceof AttributeTypeAndValueParsedElement) {
				if ( ! attributeNameFound) {
					AttributeTypeAndValueParsedElement atavE = (AttributeTypeAndValueParsedElement) rdnChild;
					attributeNameFound = attributeType.equals(atavE.getNormalizedAttributeName());
				}
				nrOfAttributeTypeAndValue++;
			}
		}
		return nrOfAttributeTypeAndValue == 1 && attributeNameFound;
	}

}
