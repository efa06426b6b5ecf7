/*
 * One shared instance represents the "(" character; since it holds no state, clone returns the
 * same object rather than a copy.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Parsed Element LEFT_ROUND_BRACKET as defined in
 * <LEFT_ROUND_BRACKET>
 * ::= 0x28 or ("(")
 *
 */
public class LeftRoundBracketParsedElement extends SingleCharParsedElementFlyweight implements RoleChild {

	public static final LeftRoundBracketParsedElement FLYWEIGHT = new LeftRoundBracketParsedElement();

	private LeftRoundBracketParsedElement() {
	}

	@Override
	public char getParsedCharacter() {
		return '(';
	}

	@Override
	public LeftRoundBracketParsedElement clone() {
		return this;
	}

}
