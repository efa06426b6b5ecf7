/*
 * Parses a parameter name beneath a parameter parser by delegating to the shared name routine,
 * starting from an empty name element.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

public class ParameterNameParser extends
		AbstractStringContentParser<ParameterNameParsedElement> {

	public ParameterNameParser(Lexer lexer,
			AbstractParser<ParameterParsedElement> parentParser) {
		super(lexer, parentParser, new ParameterNameParsedElement());
	}

	@Override
	protected ParameterNameParsedElement primParse() throws ParsingException {
		// The label tells the shared routine which element kind is being parsed; the cast relies
		// on it returning a parameter name element here.
		return (ParameterNameParsedElement) parseName("ParameterName");
	}

}
