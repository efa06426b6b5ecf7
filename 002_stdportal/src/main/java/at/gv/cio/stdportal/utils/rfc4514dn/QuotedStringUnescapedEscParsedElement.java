/*
 * Shared instance for a backslash inside a quoted string that escapes nothing; wherever it stands
 * it is written doubled, as two backslashes, in normalized output.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class QuotedStringUnescapedEscParsedElement extends SingleCharParsedElementFlyweight implements ChildOfQuotedStringElement {

	public static final QuotedStringUnescapedEscParsedElement FLYWEIGHT = new QuotedStringUnescapedEscParsedElement();
	
	private QuotedStringUnescapedEscParsedElement(){
		
	}
	
	@Override
	public char getParsedCharacter() {
		return '\\';
	}
	
	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		aStringBuilder.append("\\\\");
	}
	
	@Override
	public void appendNormalizedAsMarginChar(StringBuilder sb) {
		this.appendNormalizedTo(sb);
	}

	@Override
	public String getNormalized() {
		return "\\\\";
	}

}
