package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * This class represents a parser for descr values of a DN RIV format.
 * 
 * From RFC4514 descr definition:
 * 
 * <pre>
 * keychar = ALPHA / DIGIT / HYPHEN
 * 
 * descr   = keychar *keychar
 * 
 * i) S = A..Za..z0-9
 * ii) The values in LDAP can't be a DIGIT at the beginning of a keychar
 * </pre>
 * 
 *
 */
public class DescrParser extends AbstractStringContentParser<DescrParsedElement> {

	public DescrParser(Lexer lexer) {
		super(lexer, new DescrParsedElement());
	}

	@Override
	protected DescrParsedElement primParse() throws ParsingException {
		appendMandatoryLeadkeychar();
		return appendOptionalKeychars();
	}
}
