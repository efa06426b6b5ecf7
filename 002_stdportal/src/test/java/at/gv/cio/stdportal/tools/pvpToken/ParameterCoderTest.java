/*
 * Checks that ParameterCoder escapes commas and closing brackets with a backslash. The old encoder
 * gives the same result for this input, and decoding restores the original text.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParameterCoderTest {

	@Test
	public void commaAndClosingBracketAreEscapedAndDecodedAgain() {
		String encoded = ParameterCoder.encodeParameterValue("a,b)c,");
		assertEquals("a\\,b\\)c\\,", encoded);
		assertEquals(encoded, ParameterCoder.encodeParameterValueOld("a,b)c,"));
		assertEquals("a,b)c,", ParameterCoder.decodeParameter(encoded));
	}
}
