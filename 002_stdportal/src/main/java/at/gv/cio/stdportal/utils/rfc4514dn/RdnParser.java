/*
 * Parses one RDN from the shared lexer into an RdnParsedElement: attribute type-and-value pairs
 * joined by plus signs, with optional whitespace after each pair and each plus.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

public class RdnParser extends AbstractContainerParser<RdnParsedElement, ChildOfRdn> {

	public RdnParser(Lexer lexer) {
		super(lexer, new RdnParsedElement());
	}
	

	@Override
	protected RdnParsedElement primParse() throws ParsingException {
		do {
			AttributeTypeAndValueParser atavP = new AttributeTypeAndValueParser(getLexer());
			addMandatoryChild(atavP.parse(),"An RDN have to contain at least one AttributeTypeAndValue", atavP.getLastParsingException() );					
			parseOptionalWhitespace();
			PlusParsedElement ppE = parsePlus();
			if (ppE == null) {
				return getParsedElement();
			} else {
				// A plus at the end of content ends the RDN without being appended, so a trailing
				// plus leaves no child.
				if (isEndOfContent()) {
					return getParsedElement();
				} else {
					this.getParsedElement().appendChild(ppE);
				}
			}
			parseOptionalWhitespace();
		} while (true);
	}
	

}
