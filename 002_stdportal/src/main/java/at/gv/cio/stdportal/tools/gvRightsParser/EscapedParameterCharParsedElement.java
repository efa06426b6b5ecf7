package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * ParsedElement which represents a single escaped parameter Character as defined in:
 * *PARAMETER-CHAR/Escaped-Parameter-Char (max 5 UNICODE-Bytes):
 * EXTRA (., : ; * + ! ( ) ?); \ ') == LUFchar1
 * UTFchar2-UTFchar4 (ohne \ , )) is not in EXTRA
 */
public class EscapedParameterCharParsedElement extends ParameterCharParsedElement {

	public EscapedParameterCharParsedElement(char escapedChar) {
		super(escapedChar, "\\" + escapedChar);
	}

	@Override
	public EscapedParameterCharParsedElement clone() {
		return new EscapedParameterCharParsedElement(getParameterChar());
	}
}
