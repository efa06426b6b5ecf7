package at.gv.cio.stdportal.utils;

import at.gv.cio.stdportal.tools.StringTools;

/**
 * The old Base64 check; the decoding itself is done by {@link StringTools}.
 */
public class Base64LFRZ_depricated {

	/**
	 * Checks whether the text is a Base64 char sequence.
	 * @param text the text to check
	 * @return true if {@link StringTools#decodeBase64ToBytes(String)} decodes the text
	 */
	public static boolean isBase64(String text) {
		try {
			StringTools.decodeBase64ToBytes(text);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
