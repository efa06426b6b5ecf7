package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A parsed element represents a number of a numeric oid.
 * 
 * From RFC4512 number definition:
 * 
 * <pre>
 * DIGIT = x30-39; 0-9
 * number  = DIGIT / ( %x31-39 1*DIGIT )
 * </pre>
 * 
 * Keep in mind that only DIGIT parsed contents are in this child.
 *
 */
public class NumberParsedElement extends AbstractStringContentParsedElement implements ChildOfNumericoid {

}
