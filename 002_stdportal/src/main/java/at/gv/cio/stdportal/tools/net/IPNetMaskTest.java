/*
 * Builds network-mask comparators through IPAddressHelper from the old IPv4 "address:mask" form,
 * IPv4 prefix-length form and IPv6 prefix-length form. It then checks sample addresses against
 * each one and prints one SUCCESS or FAILURE line per address, comparing the computed
 * inside/outside result with the expected one. Nothing is asserted, so results must be read from
 * standard output.
 */
package at.gv.cio.stdportal.tools.net;

public class IPNetMaskTest {

	public static void main(String[] args) throws IPFormatException {
		IPNetMaskTest t = new IPNetMaskTest();
		t.test();

	}

	public void test() throws IPFormatException {

		IPNetMaskComparator nc_V4Old = IPAddressHelper
				.createNetMaskComparator("217.185.46.0:255.255.255.0");
		test(nc_V4Old, "217.185.46.2", "inside");
		test(nc_V4Old, "233.185.46.2", "outside");
		test(nc_V4Old, "217.185.46.0", "inside");
		test(nc_V4Old, "217.185.46.128", "inside");
		test(nc_V4Old, "217.185.46.129", "inside");
		test(nc_V4Old, "217.185.46.254", "inside");
		test(nc_V4Old, "217.185.46.255", "inside");

		IPNetMaskComparator nc2_V4Old = IPAddressHelper
				.createNetMaskComparator("217.185.0.0:255.255.0.0");

		test(nc2_V4Old, "217.185.46.2", "inside");
		test(nc2_V4Old, "233.185.46.2", "outside");
		test(nc2_V4Old, "217.185.46.0", "inside");
		test(nc2_V4Old, "217.185.46.128", "inside");
		test(nc2_V4Old, "217.185.146.129", "inside");
		test(nc2_V4Old, "217.185.246.254", "inside");
		test(nc2_V4Old, "217.186.46.255", "outside");

		IPNetMaskComparator ncV4_New = IPAddressHelper
				.createNetMaskComparator("217.185.46.0/24");

		test(ncV4_New, "217.185.46.2", "inside");
		test(ncV4_New, "233.185.46.2", "outside");
		test(ncV4_New, "217.185.46.0", "inside");
		test(ncV4_New, "217.185.46.128", "inside");
		test(ncV4_New, "217.185.46.129", "inside");
		test(ncV4_New, "217.185.46.254", "inside");
		test(ncV4_New, "217.185.46.255", "inside");

		IPNetMaskComparator nc2_V4New = IPAddressHelper
				.createNetMaskComparator("217.185.0.0/16");

		test(nc2_V4New, "217.185.46.2", "inside");
		test(nc2_V4New, "233.185.46.2", "outside");
		test(nc2_V4New, "217.185.46.0", "inside");
		test(nc2_V4New, "217.185.46.128", "inside");
		test(nc2_V4New, "217.185.146.129", "inside");
		test(nc2_V4New, "217.185.246.254", "inside");
		test(nc2_V4New, "217.186.46.255", "outside");

		IPNetMaskComparator nc_V6 = IPAddressHelper
				.createNetMaskComparator("a217:1850:4612::0/48");

		test(nc_V6, "a217:1850:4612::2", "inside");
		test(nc_V6, "a233:1850:46::2", "outside");
		test(nc_V6, "a217:1850:4612::0", "inside");
		test(nc_V6, "a217:1850:4612::128", "inside");
		test(nc_V6, "a217:1850:4612::129", "inside");
		test(nc_V6, "a217:1850:4612::254", "inside");
		test(nc_V6, "a217:1850:4612::255", "inside");

		IPNetMaskComparator nc2_V6 = IPAddressHelper
				.createNetMaskComparator("a217:1850::/32");

		test(nc2_V6, "a217:1850:4612::2", "inside");
		test(nc2_V6, "a233:1850:4612::2", "outside");
		test(nc2_V6, "a217:1850:4612::0", "inside");
		test(nc2_V6, "a217:1850:4612::128", "inside");
		test(nc2_V6, "a217:1850:146::129", "inside");
		test(nc2_V6, "a217:1850:246::254", "inside");
		// A /32 prefix covers the first two 16-bit blocks; 1860 differs from 1850 in the second
		// block, so this address is expected outside.
		test(nc2_V6, "a217:1860:46::255", "outside");

		IPNetMaskComparator nc3_V6 = IPAddressHelper
				.createNetMaskComparator("::a217:1850:0:1/80");

		test(nc3_V6, "0:0:0:0:a217:1850:4612:2", "inside");
		// A /80 prefix covers five 16-bit blocks (0,0,0,0,a217), so 1851 versus 1850 in the sixth
		// block is not compared and the address is still expected inside.
		test(nc3_V6, "0:0:0:0:a217:1851:4612:2", "inside");
		test(nc3_V6, "0:0:0:0:a233:1850:4612:2", "outside");

		IPNetMaskComparator nc4_V6 = IPAddressHelper
				.createNetMaskComparator("0::0/0");

		// A /0 prefix compares no bits, so any well-formed address is expected inside.
		test(nc4_V6, "0:0:0:0:a217:1850:4612:2", "inside");
	}

	private void test(IPNetMaskComparator nc, String ip, String expectedResult) {
		// The prefix stays the failure marker unless the computed and expected words match,
		// ignoring case.
		String start = "!FAILURE:\t";
		boolean partOfNetwork;
		try {
			partOfNetwork = nc.isPartOfNetwork(ip);
		} catch (IPFormatException e) {
			// An address that fails to parse counts as outside, so a malformed address listed with
			// an "outside" expectation still prints SUCCESS.
			partOfNetwork = false;
		}
		String calcResult = partOfNetwork == true ? "inside" : "outside";
		if (calcResult.equalsIgnoreCase(expectedResult)) {
			start = " SUCCESS:\t";
		}

		println(start + ip + " is " + calcResult + " of the network " + nc
				+ "(expected result " + expectedResult + ")");
	}

	public void println(String s) {
		System.out.println(s);
	}

}
