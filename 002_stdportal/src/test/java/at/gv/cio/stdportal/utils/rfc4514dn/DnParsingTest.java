/*
 * Tests RFC 4514 DN parsing through LdapUtils.getCanonicalDN and DnParser, including how each
 * reports a malformed DN.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import at.gv.cio.stdportal.utils.LdapUtils;

public class DnParsingTest {

	@Test
	public void canonicalFormDecodesEscapesHexstringsAndMultiValuedRdns() {
		// Attribute types are lowercased and spaces around separators dropped. \2C and the UTF-8
		// pair \C3\BC are decoded, and the #-hexstring becomes the value max. Only the comma, the
		// trailing space and the backslash are escaped again, while the parentheses stay plain.
		assertEquals("cn=Max\\, M\u00fcller+uid=max,ou=IT\\ ,o=Ex\\\\ample(1)",
				LdapUtils.getCanonicalDN("CN=Max\\2C M\\C3\\BCller + UID=#6D6178, OU = IT\\20, O=Ex\\\\ample\\281\\29"));
	}

	@Test
	public void malformedDnIsRefusedWithItsParsingException() {
		// A trailing comma with no RDN after it is malformed.
		DnParser dnP = new DnParser("cn=Max,");
		// parse returns null instead of throwing, and keeps the error for getLastParsingException.
		assertNull(dnP.parse());
		assertTrue(dnP.getLastParsingException().getCause().getMessage().contains("A COMMA in a DN has to be followed by an RDN"));
		try {
			// getCanonicalDN throws instead, with the ParsingException as the cause.
			LdapUtils.getCanonicalDN("cn=Max,");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof ParsingException);
		}
	}
}
