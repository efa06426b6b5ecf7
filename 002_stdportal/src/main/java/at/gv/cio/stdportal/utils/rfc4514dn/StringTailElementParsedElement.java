/*
 * Last piece of an unquoted value, recorded with the lexer position where it began.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class StringTailElementParsedElement extends	AbstractStringMarginElementParsedElement<StringTailElementContent>	implements ChildOfString {

	public StringTailElementParsedElement(int startPos) {
		super(startPos);
	}

}
