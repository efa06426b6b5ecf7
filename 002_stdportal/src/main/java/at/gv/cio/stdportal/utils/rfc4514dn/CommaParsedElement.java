package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Represents a parsed COMMA character in a distinguished Name.
 * 
 * This element is only valid in unquoted context!
 * 
 *
 */
public class CommaParsedElement extends SingleCharParsedElementFlyweight implements ChildOfDn {

	/**
	 * The one and only valid instance of CommaParsedElement.
	 */
	public static final CommaParsedElement FLYWEIGHT = new CommaParsedElement();
	
	private CommaParsedElement() {
		// hide me
	}

	@Override
	public char getParsedCharacter() {
		return ',';
	}

}
