package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A parsed element represents attributeType numeric oids.
 * 
 * From RFC4514 numericoid definition:
 * 
 * <pre>
 * DIGIT = x30-39; 0-9
 * DOT                          = %x2E ; full stop (".")
 * numericoid                   = number 1*( DOT number )
 * number  = DIGIT / ( %x31-39 1*DIGIT )
 * </pre>
 * 
 * Accepted childs are:
 * 
 * @see NumberParsedElement
 * @see DotParsedElement
 *
 */
public class NumericoidParsedElement extends AbstractParsedContainerElement<ChildOfNumericoid> implements AttributeTypeContent {

}
