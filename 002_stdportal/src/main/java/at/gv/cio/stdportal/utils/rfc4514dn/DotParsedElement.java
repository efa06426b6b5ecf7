package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * This element represents a single DOT character.
 *
 */
public class DotParsedElement extends SingleCharParsedElementFlyweight implements ChildOfNumericoid {

	/**
	 * The one and only valid instance.
	 */
	public static final DotParsedElement FLYWEIGHT = new DotParsedElement();
	
	private DotParsedElement() {
		// hide me
	}

	@Override
	public char getParsedCharacter() {
		return '.';
	}

}
