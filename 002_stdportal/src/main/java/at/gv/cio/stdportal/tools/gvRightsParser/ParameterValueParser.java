/*
 * Runs a one-character parser over the shared lexer again and again and appends each result to the
 * value element. It holds whitespace back until a later non-whitespace character shows that the
 * whitespace lies inside the value.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a parameter value as a sequence of ParameterChars. Trailing
 * whitespace(s) are not part of the value and are left unparsed.
 */
public class ParameterValueParser extends AbstractContainerParser<ParameterValueParsedElement, ParameterValueChild> {

	public ParameterValueParser(Lexer lexer, AbstractParser<ParameterParsedElement> parentParser) {
		super(lexer, parentParser, new ParameterValueParsedElement());
	}

	@Override
	protected ParameterValueParsedElement primParse() throws ParsingException {
		// Whitespace characters seen since the last non-whitespace one; they are appended only
		// when another character follows, so trailing ones are dropped.
		List<ParameterCharParsedElement> whitespaces = new ArrayList<ParameterCharParsedElement>();
		// Lexer position just after the last accepted non-whitespace character; the lexer is
		// rewound here on exit. Example: for "a b  " parsing ends after b, and the two trailing
		// spaces stay unread.
		int curPos = getCurrentLexerPos();
		ParameterCharParser pcp = null;
		for (;;) {
			pcp = new ParameterCharParser(getLexer(), this);
			ParameterCharParsedElement pcpe = pcp.parse();
			if (pcpe == null) {
				// A value with no characters yields null rather than an empty element.
				if (!getParsedElement().hasChildren()) {
					setParsedElement(null);
				}
				setCurrentLexerPos(curPos);
				// Passes on the character parser's last error so the caller can see why the value
				// ended.
				setLastParsingException(pcp.getLastParsingException());
				return getParsedElement();
			}
			if (Character.isWhitespace(pcpe.getParameterChar())) {
				whitespaces.add(pcpe);
			} else {
				for (ParameterCharParsedElement whitespace : whitespaces) {
					appendChild(whitespace);
				}
				whitespaces.clear();
				appendChild(pcpe);
				curPos = getCurrentLexerPos();
			}
		}
	}
}
