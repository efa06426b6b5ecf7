/*
 * Shared single instance standing for a parsed '+' character that can appear inside an RDN.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class PlusParsedElement extends SingleCharParsedElementFlyweight implements ChildOfRdn {
	
	public static final PlusParsedElement FLYWEIGHT = new PlusParsedElement();
	
	private PlusParsedElement(){
		
	}

	@Override
	public char getParsedCharacter() {
		return '+';
	}

}
