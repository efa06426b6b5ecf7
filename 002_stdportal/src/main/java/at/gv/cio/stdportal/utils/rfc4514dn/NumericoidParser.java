package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * This class represents a parser for numericoids of a DNs RIV format.
 * 
 * From RFC4514 numericoid definition:
 * 
 * <pre>
 * DOT     = %x2E ; dot (".")
 * numericoid = number 1*("." number );
 * DIGIT = x30-39; 0-9
 * number = DIGIT / ( x31-39 1*DIGIT );
 * </pre>
 * 
 * A single number is accepted as well.
 * 
 *
 */
public class NumericoidParser extends AbstractContainerParser<NumericoidParsedElement, ChildOfNumericoid> {

	public NumericoidParser(Lexer lexer) {
		super(lexer, new NumericoidParsedElement());
	}

	@Override
	protected NumericoidParsedElement primParse() throws ParsingException {
		NumberParsedElement numberE = parseNumber();
		addMandatoryChild(numberE, "A numeric oid have to consist at least of one number", null);

		while (!isEndOfContent()) {
			int lastValidPos = getCurrentLexerPos();
			DotParsedElement dotE = parseSingleCharElement(DotParsedElement.FLYWEIGHT);
			if (dotE != null) {
				NumberParsedElement furtherNumber = parseNumber();
				if (furtherNumber != null) {
					// proper content!
					appendChild(dotE);
					appendChild(furtherNumber);
				} else {
					// final number part is only DOT
					getLexer().setCurrentPos(lastValidPos);
					return getParsedElement();
				}
			} else {
				// final number is not finished by DOT
				return getParsedElement();
			}
		}

		return getParsedElement();
	}
}
