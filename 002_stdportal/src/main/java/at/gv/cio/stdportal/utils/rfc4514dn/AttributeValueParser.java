/*
 * Parses an attributeValue by trying hexstring, quotedstring and string in that order on the
 * shared lexer, and keeps the first non-null result as the only child of its element. When all
 * three return null it throws a ParsingException.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * This class represents a parser for AttributeValues of a DN.
 * 
 * From RFC4514 atributeValue definition:
 * 
 * <pre>
 * attributeValue  = string / hexstring  / quotedstring
 * </pre>
 * 
 *  
 *
 */
public class AttributeValueParser extends AbstractParser<AttributeValueParsedElement> {

	public AttributeValueParser(Lexer lexer) {
		super(lexer, new AttributeValueParsedElement());
	}

	@Override
	protected AttributeValueParsedElement primParse() throws ParsingException {
		// The order sets priority: a value that parses as a hexstring is never offered to the
		// quotedstring or string parsers.
		HexstringParser hp = new HexstringParser(getLexer());
		HexstringParsedElement hsE = hp.parse();
		if (hsE != null) {
			getParsedElement().setOnlyChild(hsE);
			return getParsedElement();
		} else {
			QuotedStringParser qsParser = new QuotedStringParser(getLexer());
			QuotedStringParsedElement qsE = qsParser.parse();
			if (qsE != null) {
				getParsedElement().setOnlyChild(qsE);
				return getParsedElement();
			} else {
				StringParser sp = new StringParser(getLexer());
				StringParsedElement spE = sp.parse();
				if (spE != null) {
					getParsedElement().setOnlyChild(spE);
					return getParsedElement();
				}
			}
		}
		throw new ParsingException("No valid attribute value. Content is neighter a string nor a hexstring");
	}

}
