/*
 * Parses a double-quoted value from the lexer into a QuotedStringParsedElement: it requires an
 * opening quote, collects elements until none can be parsed, then requires a closing quote. Each
 * helper reads ahead and restores the lexer position when its token does not match, so the helpers
 * can be tried one after another.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

public class QuotedStringParser extends AbstractContainerParser<QuotedStringParsedElement, ChildOfQuotedString> {
	
	public QuotedStringParser(Lexer lexer) {
		super(lexer, new QuotedStringParsedElement());
	}
	
	@Override
	protected QuotedStringParsedElement primParse() throws ParsingException {
		if (isEndOfContent()) {
			throw new ParsingException("Quoted String starts with a QUOTE (\")");
		}
		char firstChar = nextChar();
		if('"' != firstChar) {
			throw new ParsingException("Quoted String starts with a QUOTE (\")");
		}
		for(QuotedStringElementParsedElement qStringElementParsedElement = parseQuotedStringElement();
			qStringElementParsedElement != null;
			qStringElementParsedElement = parseQuotedStringElement()) {
			appendChild(qStringElementParsedElement);
		}
		if (isEndOfContent()) {
			throw new ParsingException("Unterminated Quoted String!");
		}
		char lastChar = nextChar();
		if (lastChar == '"') {
			return getParsedElement();
		}
		throw new ParsingException("Unterminated Quoted String");
	}
	
	/**
	 * Tries an ordinary character, then an escaped quote, then a lone backslash; lone backslashes
	 * are kept and the loop retries, so input backslash-a yields a backslash element followed by
	 * an 'a' element. Returns null when the next character is a bare quote or the input ends.
	 */
	protected QuotedStringElementParsedElement parseQuotedStringElement() {
		QuotedStringElementParsedElement result = new QuotedStringElementParsedElement();
		QuotedStringUnescapedEscParsedElement qsUnescapedEscE = null;
		do {
			QstringcharParsedElement qsCharE = parseQstringChar();
			if(qsCharE != null) {
				result.appendChild(qsCharE);
				return result;
			}
			QuotedStringEscapedDquoteParsedElement qsDquoteE = parseQuotedStringEscapedDquoteParsedElement();
			if (qsDquoteE != null) {
				result.appendChild(qsDquoteE);
				return result;
			}
			qsUnescapedEscE = parseQuotedStringUnescapedEscParsedElement();
			if (qsUnescapedEscE != null) {
				result.appendChild(qsUnescapedEscE);
			}			
		} while(qsUnescapedEscE != null);
		return null;
	}
	
	protected QuotedStringEscapedDquoteParsedElement parseQuotedStringEscapedDquoteParsedElement(){
		if (isEndOfContent()) {
			return null;
		}
		int startPos = getCurrentLexerPos();
		char firstChar = nextChar();
		// Only a backslash followed by a quote matches; any other pair resets to startPos so the
		// backslash can still be parsed as a lone one.
		if (firstChar == '\\' && ! isEndOfContent()) {
			char secondChar = nextChar();
			if (secondChar == '"') {
				return QuotedStringEscapedDquoteParsedElement.FLYWEIGHT;
			} else {
				getLexer().setCurrentPos(startPos);
				return null;
			}
		} else {
			getLexer().setCurrentPos(startPos);
			return null;	
		}	
	}
	
	protected QstringcharParsedElement parseQstringChar() {
		if (isEndOfContent()) {
			return null;
		}
		char nextChar = nextChar();
		// Quote and backslash are left for the closing-quote check and the escape parsers.
		if (nextChar == '"' || nextChar == '\\') {
			getLexer().goOneCharBack();
			return null;
		}
		return new QstringcharParsedElement(nextChar);
	}
	
	protected QuotedStringUnescapedEscParsedElement parseQuotedStringUnescapedEscParsedElement(){
		if(isEndOfContent()) {
			return null;
		}
		char nextChar = nextChar();
		if (nextChar == '\\') {
			return QuotedStringUnescapedEscParsedElement.FLYWEIGHT;
		}
		getLexer().goOneCharBack();
		return null;
	}
}
