/*
 * Represents a parsed closing round bracket in a role; one shared instance is used, and clone
 * returns that same object rather than a copy.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public class RightRoundBracketParsedElement extends SingleCharParsedElementFlyweight implements RoleChild {
	public RightRoundBracketParsedElement() {
		super();
	}

	@Override
	public char getParsedCharacter() {
		return ')';
	}

	@Override
	public RightRoundBracketParsedElement clone() {
		return this;
	}

	public static final RightRoundBracketParsedElement FLYWEIGHT = new RightRoundBracketParsedElement();

}
