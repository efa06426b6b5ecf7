package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Parsed Element which represents a single comma element (as a FLYWEIGHT pattern (stateless)) as defined in:
 * <COMMA>
 * ::= 0x2C or (",")
 *
 */
public class CommaParsedElement extends SingleCharParsedElementFlyweight implements ParametersChild {

	public static final CommaParsedElement FLYWEIGHT = new CommaParsedElement();

	private CommaParsedElement() {
	}

	@Override
	public char getParsedCharacter() {
		return ',';
	}

	@Override
	public CommaParsedElement clone() {
		return this;
	}
}
