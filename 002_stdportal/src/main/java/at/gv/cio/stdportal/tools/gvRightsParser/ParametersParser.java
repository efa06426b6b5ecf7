/*
 * Parses one or more parameters separated by commas, with optional whitespace around each comma,
 * into a parameters element. If the first parameter is missing, the list fails with the child
 * parser's error.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

public class ParametersParser extends AbstractContainerParser<ParametersParsedElement, ParametersChild> {

	public ParametersParser(Lexer lexer, AbstractParser<RoleParsedElement> parentParser) {
		super(lexer, parentParser, new ParametersParsedElement());
	}

	@Override
	protected ParametersParsedElement primParse() throws ParsingException {
		ParameterParser parameterParser = new ParameterParser(getLexer(), this);
		ParameterParsedElement ppe = parameterParser.parse();
		if (ppe == null) {
			setLastParsingException(parameterParser.getLastParsingException());
			return null;
		}

		int curPos;
		for (;;) {
			appendChild(ppe);

			parseOptionalWhitespace();

			CommaParsedElement cpe = parseComma();
			// With no further comma the list ends here; whitespace already read after the last
			// parameter stays consumed.
			if (cpe == null) {
				return getParsedElement();
			}
			appendChild(cpe);

			parseOptionalWhitespace();

			// Position after the comma and its whitespace; if no parameter follows, the lexer is
			// reset here and the whole list fails, so a trailing comma is rejected.
			curPos = getCurrentLexerPos();
			parameterParser = new ParameterParser(getLexer(), this);
			ppe = parameterParser.parse();
			if (ppe != null) {
				continue;
			}
			setCurrentLexerPos(curPos);
			setLastParsingException(parameterParser.getLastParsingException());
			return null;
		}
	}

}
