package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Instances of this class contains a single EQUALS character and nothing else.
 *
 *
 */
public class EqualParsedElement extends SingleCharParsedElementFlyweight implements ChildOfAttributeTypeAndValue {

	/**
	 * The one and only valid instance.
	 */
	public static final EqualParsedElement FLYWEIGHT = new EqualParsedElement();
	
	private EqualParsedElement() {
		// hide me
	}

	@Override
	public char getParsedCharacter() {
		return '=';
	}

}
