/*
 * Parses one role: a required name, then optionally a left bracket followed either at once by a
 * right bracket or by a parameter list and a closing bracket. The parsed element takes its bracket
 * rule from the config of the top-level roles parser, reached through the parent parser.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

public class RoleParser extends AbstractContainerParser<RoleParsedElement, RoleChild> {

	public RoleParser(Lexer lexer, AbstractParser<RolesParsedElement> parentParser) {
		super(lexer, parentParser, new RoleParsedElement(parentParser.getRolesParser().getRolesParserConfig4ThisInstance()));
	}

	@Override
	protected RoleParsedElement primParse() throws ParsingException {
		RoleNameParser roleNameParser = new RoleNameParser(getLexer(), this);
		addMandatoryChild(roleNameParser.parse(), "No RoleName definition found!", roleNameParser.getLastParsingException());

		parseOptionalWhitespace();

		LeftRoundBracketParsedElement plrb = parseLeftRoundBracket();
		// With no left bracket the role is just its name, even when brackets are required;
		// normalisation adds them later.
		if (plrb == null) {
			return getParsedElement();
		}
		appendChild(plrb);
		parseOptionalWhitespace();

		RightRoundBracketParsedElement prrb = parseRightRoundBracket();
		// An immediately closing bracket gives an empty list, which is stored without a parameters
		// child.
		if (prrb != null) {
			appendChild(prrb);
			return getParsedElement();
		}

		ParametersParsedElement ppe = null;
		int curPos = getCurrentLexerPos();
		ParametersParser parametersParser = new ParametersParser(getLexer(), this);
		ppe = parametersParser.parse();
		if (ppe != null) {
			appendChild(ppe);
		} else {
			// The parameters failed: rewind to just after the bracket and its whitespace, report
			// the parameters parser's error, and fail the whole role.
			setCurrentLexerPos(curPos);
			setLastParsingException(parametersParser.getLastParsingException());
			return null;
		}
		parseOptionalWhitespace();

		// A missing closing bracket after the parameters goes to addMandatoryChild with this
		// message and the parameters parser's last error as cause.
		addMandatoryChild(parseRightRoundBracket(), "Role needs eighter an closing bracket or an parameter definition after the opening bracket!", parametersParser.getLastParsingException());
		return getParsedElement();
	}

}
