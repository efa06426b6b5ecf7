package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

public abstract class AbstractStringContentParser<R extends AbstractStringContentParsedElement> extends AbstractParser<R> {

	public AbstractStringContentParser(Lexer lexer, AbstractParser<? extends AbstractParsedElement> parentParser, R parsedElement) {
		super(lexer, parentParser, parsedElement);
	}

	/**
	 * Parses the following characters from the given LexerFeeder as an
	 *         <NAME>
	 * Stops if the end of content is reached or the next char is not a NAMECHAR
	 *
	 * @param parserName
	 *            needed for the Exception Message, if it will be an thrown
	 *
	 * @return the parsed element instance who contains the parsed name as content
	 */
	public AbstractStringContentParsedElement parseName(String parserName) throws ParsingException {
		// The Name has to consist of at least one NamingCharacter:
		if (isEndOfContent()) {
			throw new ParsingException("EOF - Not a " + parserName + "! " + parserName
				+ " have to consist of at least one NamingCharacter", getLexer());
		}

		int firstPos = getCurrentLexerPos();

		char firstChar = getNext();
		// a name may not start with a whitespace
		if (isNameChar(firstChar) && !isWhitespace(firstChar)) {
			boolean notNameCharOccured = false;
			getParsedElement().appendChar(firstChar);

			// add following NAMECHAR or [whitespace NAMECHAR]
			while (!notNameCharOccured && !isEndOfContent()) {
				StringBuffer whiteSpacesToAdd = new StringBuffer();
				int curPos = getCurrentLexerPos();
				char nextChar;
				for (nextChar = getNext(); Character.isWhitespace(nextChar); nextChar = getNext()) {
					if (!isNameChar(nextChar) || isEndOfContent()) {
						setCurrentLexerPos(curPos);
						return getParsedElement();
					}
					whiteSpacesToAdd.append(nextChar);
				}

				// after whitespace not NAMECHAR so go back before the
				// whitespaces, which have been checked
				if (!isNameChar(nextChar)) {
					setCurrentLexerPos(curPos);
					notNameCharOccured = true;
				} else {
					getParsedElement().appendBufferContent(whiteSpacesToAdd);
					getParsedElement().appendChar(nextChar);
				}
			}
			return getParsedElement();
		}

		getLexer().setCurrentPos(firstPos);
		throw new ParsingException("Illegal Name! Name may not start with " + firstChar, getLexer());
	}

}
