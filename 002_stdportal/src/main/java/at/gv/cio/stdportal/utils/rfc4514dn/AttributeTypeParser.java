/*
 * Parses an attributeType as a descr or, failing that, a numericoid, and stores the match as the
 * only child of the element created in the constructor; if neither matches it throws a
 * ParsingException.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * This class represents a parser for the attributeType of a DN.
 * 
 * From RFC4514 attributeType definition:
 * 
 * <pre>
 * attributeType   = ( descr / numericoid )
 * </pre>
 * 
 *
 */
public class AttributeTypeParser extends AbstractParser<AttributeTypeParsedElement> {

	public AttributeTypeParser(Lexer lexer) {
		super(lexer, new AttributeTypeParsedElement());
	}

	@Override
	protected AttributeTypeParsedElement primParse() throws ParsingException {
		DescrParser descrP = new DescrParser(getLexer());
		DescrParsedElement descrE = descrP.parse();
		// A null result is taken as no descr match, which sends control on to the numericoid
		// attempt.
		if (descrE != null) {
			getParsedElement().setOnlyChild(descrE);
			return getParsedElement();
		} else {
			AbstractParser<NumericoidParsedElement> numericoidP = new NumericoidParser(getLexer());
			NumericoidParsedElement numbericoidE = numericoidP.parse();
			if (numbericoidE != null) {
				getParsedElement().setOnlyChild(numbericoidE);
				return getParsedElement();
			}
		}
		throw new ParsingException("attributeType have to be a descr or a numericoid");
	}
}
