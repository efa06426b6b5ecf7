/*
 * Shared instance for an escaped double quote inside a quoted string; its original and normalized
 * text are both backslash-quote, and margin rendering equals normal rendering.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class QuotedStringEscapedDquoteParsedElement extends AbstractParsedElement implements ChildOfQuotedStringElement {

	public static final QuotedStringEscapedDquoteParsedElement FLYWEIGHT = new QuotedStringEscapedDquoteParsedElement();
	
	private QuotedStringEscapedDquoteParsedElement(){
		
	}
	
	@Override
	public String getOriginal() {
		return "\\\"";
	}

	@Override
	public String getNormalized() {
		return "\\\"";
	}

	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		aStringBuilder.append(getNormalized());
	}

	@Override
	public void appendNormalizedAsMarginChar(StringBuilder sb) {
		this.appendNormalizedTo(sb);
	}


}
