/*
 * Base for backslash pairs that carry one character; the normalized form equals the original, a
 * backslash plus the character.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public abstract class SingleCharacterPairParsedElement extends PairParsedElement {
	
	private char encodedChar;
	private String original;
	
	
	public SingleCharacterPairParsedElement(char encodedChar){
		setEncodedChar(encodedChar);
	}

	@Override
	public String getOriginal() {
		return this.original;
	}

	@Override
	public String getNormalized() {
		return this.getOriginal();
	}

	public char getEncodedChar() {
		return encodedChar;
	}

	protected void setEncodedChar(char encodedChar) {
		this.encodedChar = encodedChar;
		// The original is rebuilt here so it always matches encodedChar; for example ',' gives
		// backslash-comma.
		this.original = "\\" + encodedChar;
	}
	
	
	

}
