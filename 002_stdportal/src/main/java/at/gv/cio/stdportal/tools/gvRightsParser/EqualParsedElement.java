package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Parsed Element which represents a single equals char element (as a FLYWEIGHT pattern (stateless)) as defined in
 * <EQUAL>
 * ::= 0x3D or ("=")
 *
 */
public class EqualParsedElement extends SingleCharParsedElementFlyweight implements ParameterChild {

	public static final EqualParsedElement FLYWEIGHT = new EqualParsedElement();

	private EqualParsedElement() {
	}

	@Override
	public char getParsedCharacter() {
		return '=';
	}

	@Override
	public EqualParsedElement clone() {
		return this;
	}
}
