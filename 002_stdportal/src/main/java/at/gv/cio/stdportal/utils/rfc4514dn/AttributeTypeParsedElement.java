package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * This class represents a parsed element attributeType.
 * 
 * From RFC4514 attributeType definition:
 * 
 * <pre>
 * attributeType   = ( descr / numericoid )
 * </pre>
 * 
 * Accepted childs are:
 * <ul>
 *   <li> DescrParsedElement
 *   <li> NumericoidParsedElement
 * </ul> 
 *
 */
public class AttributeTypeParsedElement extends AbstractOnlyChildParsedElement<AttributeTypeContent> implements
		ChildOfAttributeTypeAndValue {

}
