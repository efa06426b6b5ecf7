package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A escaped pair which have to be represented as escaped pair: e.g. "\+"
 * 
 * 
 *
 */
public class MandatoryEncodedPairParsedElement extends SingleCharacterPairParsedElement {

	/**
	 * Constructor for MandatoryEncodedPairParsedElement.
	 */
	public MandatoryEncodedPairParsedElement(char encodedChar) {
		super(encodedChar);
	}

}
