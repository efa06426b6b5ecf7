package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * An invalid escaped pair: e.g. "\Z".
 * 
 *
 */
public class InvalidEncodedPairParsedElement extends SingleCharacterPairParsedElement {

	/**
	 * Constructor for InvalidEncodedPairParsedElement.
	 * @param encodedChar
	 */
	public InvalidEncodedPairParsedElement(char encodedChar) {
		super(encodedChar);
	}


	@Override
	public String getNormalized() {
		return "" + getEncodedChar();
	}

}
