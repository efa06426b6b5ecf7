/*
 * Parses one attribute type, optional whitespace, an equal sign, optional whitespace and an
 * attribute value from a shared lexer, in that order, adding each as a mandatory child of a single
 * element.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

public class AttributeTypeAndValueParser extends
		AbstractContainerParser<AttributeTypeAndValueParsedElement, ChildOfAttributeTypeAndValue> {

	public AttributeTypeAndValueParser(Lexer lexer) {
		super(lexer, new AttributeTypeAndValueParsedElement());
	}

	@Override
	protected AttributeTypeAndValueParsedElement primParse() throws ParsingException {
		AttributeTypeParser atP = new AttributeTypeParser(getLexer());
		addMandatoryChild(atP.parse(), "No attribute type definition found!", atP.getLastParsingException());
		parseOptionalWhitespace();
		// Fails when input ends right after the type, so a bare type such as "cn" is not accepted
		// as a pair.
		checkForbiddenEndOfContent("Only an attributeType is not an attributeTypeAndValue");
		addMandatoryChild(parseEqual(), "AttributeTypeAndValue needs an equal mark!", atP.getLastParsingException());
		parseOptionalWhitespace();
		checkForbiddenEndOfContent("Empty value not allowed in AttributeTypeAndValue");
		// The value parser shares this lexer, so it reads from wherever the equal sign and
		// whitespace left off.
		AttributeValueParser avP = new AttributeValueParser(getLexer());
		addMandatoryChild(avP.parse(), "No attribute value found for AttributeTypeAndValue", avP.getLastParsingException());
		return getParsedElement();
	}

}
