/*
 * Parses one parameter definition into a ParameterParsedElement: a mandatory name, then optionally
 * an equals sign and a value, with optional whitespace between them. Child parsers share this
 * parser's Lexer and append their results as children. The static entry point wraps a string in a
 * fresh Lexer and requires the whole input to be consumed.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

public class ParameterParser extends AbstractContainerParser<ParameterParsedElement, ParameterChild> {

	public ParameterParser(Lexer lexer, AbstractParser<ParametersParsedElement> parentParser) {
		super(lexer, parentParser, new ParameterParsedElement());
	}

	/**
	 * In contrast to {@link #parseCompleteText()}, {@link #parse()} doesn't ensure a successful parse.
	 * 
	 * @param parameterString  This string must contain only a parameter definition (and no other characters)
	 * @return  The parsed parameter.
	 * @throws ParsingException  If the string isn't a valid (complete) parameter definition.
	 */
	public static ParameterParsedElement parseParameterString(String parameterString) throws ParsingException {
		Lexer l = new Lexer(parameterString);
		// A null parent marks this as a standalone root parse.
		ParameterParser parameterParser = new ParameterParser(l, null);
		ParameterParsedElement rV = parameterParser.parseCompleteText();
		if (rV == null) {
			throw new ParsingException("Unable to parse ParameterString!", parameterParser.getLastParsingException(), l);
		}
		return rV;
	}
	
	public ParameterParsedElement parseCompleteText() throws ParsingException {
		ParameterParsedElement rV = parse();
		// Unlike parse(), leftover input here is an error, reported with the last recorded child
		// failure.
		if (!isEndOfContent()) {
			throw new ParsingException("Unparsable Parameter Content! Message: >>>" + getLastParsingException().getMessage() + "<<<", getLastParsingException(), getLexer());
		}
		return rV;
	}

	@Override
	protected ParameterParsedElement primParse() throws ParsingException {
		ParameterNameParser parameterNameParser = new ParameterNameParser(getLexer(), this);
		addMandatoryChild(parameterNameParser.parse(), "No ParameterName definition found!", parameterNameParser.getLastParsingException());

		parseOptionalWhitespace();
		// A bare name is a complete parameter.
		if (isEndOfContent()) {
			return getParsedElement();
		}

		EqualParsedElement equalPE = parseEqual();
		// Without an equals sign the name-only element is returned, leaving the remaining input
		// unconsumed.
		if (equalPE == null) {
			return getParsedElement();
		}
		appendChild(equalPE);
		parseOptionalWhitespace();
		if (isEndOfContent()) {
			return getParsedElement();
		}

		ParameterValueParser parameterValueParser = new ParameterValueParser(getLexer(), this);
		ParameterValueParsedElement parValPE = parameterValueParser.parse();
		// The value is optional, so "a=" still yields name and equal children.
		if (parValPE != null) {
			appendChild(parValPE);
		}
		return getParsedElement();
	}

}
