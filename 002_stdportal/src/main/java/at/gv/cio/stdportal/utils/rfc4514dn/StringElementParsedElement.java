/*
 * Middle piece of an unquoted value; returning false lets its hex pair merge with neighbouring hex
 * pairs.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class StringElementParsedElement extends AbstractStringElementParsedElement<StringElementContent> implements ChildOfString {

	public StringElementParsedElement(int startPos) {
		super(startPos);
	}

	@Override
	public boolean isNormalisedSeperatly() {
		return false;
	}
	

}
