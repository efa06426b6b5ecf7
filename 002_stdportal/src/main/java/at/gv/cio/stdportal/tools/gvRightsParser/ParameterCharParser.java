/*
 * Reads one character of a parameter value from the shared lexer. It tries an unescaped character
 * first, then a two-character escape pair, then the erroneous-backslash case, and returns null
 * when none applies.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * Parses a single (unescaped or escaped) character of a parameter value.
 */
public class ParameterCharParser extends
		AbstractParser<ParameterCharParsedElement> {

	public ParameterCharParser(Lexer lexer,
			AbstractParser<ParameterValueParsedElement> parentParser) {
		// No initial element is passed, so the parsed element is set only when one of the
		// character forms matches.
		super(lexer, parentParser, null);
	}

	@Override
	protected ParameterCharParsedElement primParse() throws ParsingException {
		if (isEndOfContent()) {
			return null;
		}

		char firstChar = getNext();
		if (isUnEscapedParameterChar(firstChar)) {
			setParsedElement(new UnescapedParameterCharParsedElement(firstChar));
			return getParsedElement();
		}

		if (!isEndOfContent()) {
			char secondChar = getNext();
			if (isEscapedParameterChar(firstChar, secondChar)) {
				// Only the second character of the pair is stored as the decoded value; the escape
				// prefix is dropped.
				setParsedElement(new EscapedParameterCharParsedElement(
						secondChar));
				return getParsedElement();
			}
			// Takes back the second read so the backslash check below, and any null return, sees
			// the lexer just after the first character; on null the caller rewinds further.
			getLexer().goOneCharBack();
		}

		if (isErroneouseUnescapedBackslash(firstChar)) {
			setParsedElement(ErroneousUnescapedBackslashParsedElement.FLYWEIGHT);
			return getParsedElement();
		}

		return null;
	}
}
