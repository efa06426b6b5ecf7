/*
 * Holds one ordinary character from inside a quoted string and writes it with a leading backslash
 * when DnParser marks that character as escaped.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class QstringcharParsedElement extends AbstractParsedElement implements ChildOfQuotedStringElement {
	
	char parsedCharacter;
	
	public QstringcharParsedElement(char c){
		this.parsedCharacter = c;
	}

	@Override
	public String getOriginal() {
		return Character.toString(parsedCharacter);
	}

	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		if (DnParser.isLdapGvAtEscapedChar(parsedCharacter)) {
			aStringBuilder.append("\\");
		}
		aStringBuilder.append(parsedCharacter);
	}

	@Override
	public void appendNormalizedAsMarginChar(StringBuilder sb) {
		// At the first or last position a space is also escaped, so ' ' becomes backslash-space
		// there.
		if (parsedCharacter == ' ') {
			sb.append("\\ ");
		} else {
			this.appendNormalizedTo(sb);
		}
	}

}
