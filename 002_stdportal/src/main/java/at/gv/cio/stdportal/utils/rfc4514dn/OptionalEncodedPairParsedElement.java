package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A escaped pair which should normalised as escaped pair: e.g. "\,"
 * 
 * 
 *
 */
public class OptionalEncodedPairParsedElement extends SingleCharacterPairParsedElement {

	/**
	 * Constructor for OptionalEncodedPairParsedElement.
	 */
	public OptionalEncodedPairParsedElement(char encodedChar) {
		super(encodedChar);
	}

	
	@Override
	public String getNormalized() {
		if (getEncodedChar() == ' ') {
			return " ";
		} else {
			return super.getNormalized();
		}
	}

}
