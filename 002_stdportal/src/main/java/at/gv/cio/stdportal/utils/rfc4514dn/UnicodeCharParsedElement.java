/*
 * Holds one literal character usable as lead, middle or tail content; its normalized form gets a
 * leading backslash when DnParser marks the character as escaped, and is otherwise the character
 * itself.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class UnicodeCharParsedElement extends AbstractParsedElement implements StringLeadElementContent, StringElementContent, StringTailElementContent {
	
	private char originalChar;
	
	public UnicodeCharParsedElement(char aChar){
		this.originalChar = aChar;
	}

	@Override
	public String getOriginal() {
		return Character.toString(getOriginalChar());
	}

	@Override
	public String getNormalized() {
		if (DnParser.isLdapGvAtEscapedChar(getOriginalChar())) {
			return "\\" + getOriginalChar();
		} else {
			return getOriginal();
		}
	}

	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		aStringBuilder.append(getNormalized());
	}

	public char getOriginalChar() {
		return originalChar;
	}
	

}
