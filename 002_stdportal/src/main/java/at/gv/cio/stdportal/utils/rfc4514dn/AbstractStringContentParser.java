/*
 * Base for parsers that fill a string-content element from a Lexer. appendMandatoryLeadkeychar
 * takes one required leadkeychar first. appendOptionalKeychars then takes the keychars that follow
 * and stops before the first other character.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

public abstract class AbstractStringContentParser<R extends AbstractStringContentParsedElement> extends AbstractParser<R>{

	public AbstractStringContentParser(Lexer lexer, R parsedElement) {
		super(lexer, parsedElement);
	}	
	
	/**
	 * Throws ParsingException when the content has already ended or when the next character is not
	 * a leadkeychar.
	 */
	protected void appendMandatoryLeadkeychar() throws ParsingException {
		checkForbiddenEndOfContent("Nothing can not be a mandatory leadkeychar!");	
		char firstChar = nextChar();
		if (!isLeadkeychar(firstChar)) {
			throw new ParsingException(firstChar + " is not a valid leadkeychar for a descr");
		}
		appendChar(firstChar);
	}

	
	protected void appendChar(char aChar) {
		((AbstractStringContentParsedElement)getParsedElement()).appendChar(aChar);
	}

	/**
	 * Appends zero or more keychars found at the current position.
     * @return the parsed element
	 * @throws ParsingException 
	 */
	protected R appendOptionalKeychars() throws ParsingException {
	
		while(!isEndOfContent()) {
			// The position is saved before reading so that a character which is not a keychar can
			// be put back. For example, reading '=' resets the lexer to just before '=', leaving
			// it for the next parser.
			int posAfterDescr = getCurrentLexerPos();
			char nextChar = getNext();
			if (!isKeychar(nextChar)) {
				getLexer().setCurrentPos(posAfterDescr);
				return getParsedElement();
			}
			appendChar(nextChar);
		}
		// Reached only when the content ends while every character read was a keychar.
		return getParsedElement();
	}

	
}
