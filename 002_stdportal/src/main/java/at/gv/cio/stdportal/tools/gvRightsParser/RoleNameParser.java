/*
 * Parses a role name beneath a role parser by delegating to the shared name routine, starting from
 * an empty role name element.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

public class RoleNameParser extends AbstractStringContentParser<RoleNameParsedElement> {

	public RoleNameParser(Lexer lexer, AbstractParser<RoleParsedElement> parentParser) {
		super(lexer, parentParser, new RoleNameParsedElement());
	}

	@Override
	protected RoleNameParsedElement primParse() throws ParsingException {
		return (RoleNameParsedElement) parseName("RoleName");
	}

}
