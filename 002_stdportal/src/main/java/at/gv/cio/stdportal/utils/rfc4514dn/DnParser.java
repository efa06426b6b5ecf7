/*
 * Parses a whole distinguished name from a lexer: one mandatory RDN, then any number of
 * comma-separated RDNs with optional whitespace between them, all collected as children of one
 * element.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * This class represents a parser for DNs ReadableIdentifier (RIV) format.
 * 
 * From RFC4514:
 * 
 * <pre>
 *            distinguishedName = [ relativeDistinguishedName ] 
 *                                *( COMMA relativeDistinguishedName )
 * </pre>
 * 
 *
 */
public class DnParser extends AbstractContainerParser<DnParsedElement, ChildOfDn> {

	public DnParser(String dnToParse) {
		this(new Lexer(dnToParse));
	}

	public DnParser(Lexer lexer) {
		super(lexer, new DnParsedElement());
	}

	/**
	 * Builds a fresh lexer for the string and parses it in one call.
	 */
	public static DnParsedElement parseString(String aDn) {
		Lexer l = new Lexer(aDn);
		DnParser p = new DnParser(l);
		return p.parse();
	}

	@Override
	protected DnParsedElement primParse() throws ParsingException {
		// init
		parseOptionalWhitespace();

		RdnParser rdnparser = new RdnParser(getLexer());
		addMandatoryChild(rdnparser.parse(), "No RDN found!", rdnparser.getLastParsingException());
		if (isEndOfContent()) {
			return getParsedElement();
		}

		while (!isEndOfContent()) {
			parseOptionalWhitespace();
			// Trailing whitespace after the last RDN ends the DN normally; for example, "cn=a "
			// returns one child.
			if (isEndOfContent()) {
				return getParsedElement();
			}
			addMandatoryChild(parseComma(), "RDN has to be followed by a COMMA", null);
			checkForbiddenEndOfContent("A COMMA in a DN has to be followed by an RDN");
			parseOptionalWhitespace();
			// A comma followed only by whitespace, such as "cn=a, ", throws here, because the
			// earlier end check runs before the whitespace is skipped.
			if (isEndOfContent()) {
				throw new ParsingException("A COMMA in a DN has to be followed by an RDN");
			}
			RdnParser rdnP = new RdnParser(getLexer());
			addMandatoryChild(rdnP.parse(), "A COMMA in a DN has to be followed by an RDN", rdnP.getLastParsingException());
		}

		return getParsedElement();
	}

}
