package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A parsed element represents parsed content of a DN RIV format.
 * 
 * 
 * From RFC4514 attributeValueParsedElement definition:
 * <pre> 
 *  attributeValue  = string / hexstring / quotedstring
 *       
 * </pre>
 * 
 * Accepted childs are:
 * <ul>
 *   <li> StringParsedElement
 *   <li> QuotedStringParsedElement
 *   <li> HexstringParsedElement
 * </ul>
 * 
 * 
 *
 */
public class AttributeValueParsedElement extends AbstractOnlyChildParsedElement<AttributeValueContent> implements
		ChildOfAttributeTypeAndValue {

}
