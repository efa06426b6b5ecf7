package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * A abstract class representing parsed elements consisting of a single character.
 * 
 *
 */
public abstract class SingleCharParsedElementFlyweight extends AbstractParsedElement {
	
	public abstract char getParsedCharacter();
	
	@Override
	public String getOriginal() {
		return Character.toString(getParsedCharacter());
	}
	
	@Override
	public SingleCharParsedElementFlyweight clone() {
		return this; // since flyweight!
	}
}
