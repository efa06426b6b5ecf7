/*
 * Base for shared elements that stand for one fixed character: subclasses supply only that
 * character, and the original, normalized and appended text are all that one character.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public abstract class SingleCharParsedElementFlyweight extends
		AbstractParsedElement {
	
	public abstract char getParsedCharacter();

	@Override
	public String getNormalized() {
		return Character.toString(this.getParsedCharacter());
	}

	@Override
	public String getOriginal() {
		return Character.toString(this.getParsedCharacter());
	}

	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		aStringBuilder.append(this.getNormalized());
	}
	
	

}
