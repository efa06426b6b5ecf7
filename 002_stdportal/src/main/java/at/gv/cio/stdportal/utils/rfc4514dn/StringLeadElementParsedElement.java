/*
 * First piece of an unquoted value, recorded with the lexer position where it began.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class StringLeadElementParsedElement extends AbstractStringMarginElementParsedElement<StringLeadElementContent> implements ChildOfString {

	public StringLeadElementParsedElement(int startPos) {
		super(startPos);
	}

}
