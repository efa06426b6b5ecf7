/*
 * Tests the netmask comparators that IPAddressHelper builds from strings, either in the old
 * address:mask form or in CIDR notation, for IPv4 and IPv6. isPartOfNetwork takes the client
 * address as a string and throws IPFormatException on malformed input. createNetMaskComparator
 * throws the same exception for a missing, malformed or out-of-range mask.
 */
package at.gv.cio.stdportal.tools.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IPAddressHelperTest {

	@Test
	public void netMaskMembership() throws IPFormatException {
		IPNetMaskComparator oldFormat = IPAddressHelper.createNetMaskComparator("217.185.46.0:255.255.255.0");
		assertTrue(oldFormat.isPartOfNetwork("217.185.46.255"));
		assertFalse(oldFormat.isPartOfNetwork("217.185.47.1"));

		// host bits of the base are masked away: 217.185.46.0 - 217.185.46.127
		IPNetMaskComparator v4 = IPAddressHelper.createNetMaskComparator("217.185.46.2/25");
		assertTrue(v4.isPartOfNetwork("217.185.46.127"));
		assertFalse(v4.isPartOfNetwork("217.185.46.128"));
		assertEquals("217.185.46.0/25", v4.toString());

		// /92 fixes five full 16-bit groups and the top 12 bits of the sixth. 1850 therefore spans
		// 1850 to 185f: 185f is inside and 1870 is not.
		IPNetMaskComparator v6 = IPAddressHelper.createNetMaskComparator("::a217:1850:0:1/92");
		assertTrue(v6.isPartOfNetwork("::a217:185f:4612:2"));
		assertFalse(v6.isPartOfNetwork("::a217:1870:0:1"));
		// /0 matches every address, including one written with an embedded IPv4 tail.
		assertTrue(IPAddressHelper.createNetMaskComparator("::/0").isPartOfNetwork("2001:db8::127.0.0.1"));
	}

	@Test
	public void malformedAddressesAndMasks() throws IPFormatException {
		IPNetMaskComparator v4 = IPAddressHelper.createNetMaskComparator("127.0.0.0/8");
		assertMalformed(v4, "127.0.0.256");
		assertMalformed(v4, "127.0.1");
		// A trailing colon makes the address invalid; it is not ignored.
		assertMalformed(v4, "127.0.0.1:");
		// an IPv6 client is no IPv4 address (the whitelist entry is skipped)
		assertMalformed(v4, "::1");
		// Two :: groups in one address are rejected.
		assertMalformed(IPAddressHelper.createNetMaskComparator("::/8"), "1::1::");
		// 33 exceeds 32 bits, x is no number, a bare address has no mask, and 129 exceeds 128
		// bits.
		for (String mask : new String[] { "127.0.0.0/33", "127.0.0.0/x", "127.0.0.0", "::1/129" }) {
			try {
				IPAddressHelper.createNetMaskComparator(mask);
				fail(mask);
			} catch (IPFormatException expected) {
			}
		}
	}

	private void assertMalformed(IPNetMaskComparator mask, String ip) {
		try {
			mask.isPartOfNetwork(ip);
			fail(ip);
		} catch (IPFormatException expected) {
		}
	}
}
