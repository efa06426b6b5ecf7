package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * A class representing parsed <em>Semicolons</em> (';').<p>
 * 
 * <em>semicolon = ";"</em>
 *
 */
public class SemicolonParsedElement extends SingleCharParsedElementFlyweight implements RolesChild {
	public static final SemicolonParsedElement FLYWEIGHT = new SemicolonParsedElement();
	
	private SemicolonParsedElement() {
		//  flyweight, empty constructor
	}	

	@Override
	public char getParsedCharacter() {
		return ';';
	}
	
	@Override
	public SemicolonParsedElement clone() {
		return this; // since flyweight!
	}
}
