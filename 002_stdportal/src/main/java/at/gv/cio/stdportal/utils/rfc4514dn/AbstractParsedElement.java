/*
 * Base for parsed elements: toString shows the class name and original text, and getNormalized is
 * built from appendNormalizedTo.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public abstract class AbstractParsedElement implements DnParserParsedElement {

	@Override
	public String toString() {
		return getClass().getName()+":"+getOriginal();
	}
	
	@Override
	public String getNormalized() {
		StringBuilder sb = new StringBuilder();
		appendNormalizedTo(sb);
		return sb.toString();
	}
	

}
