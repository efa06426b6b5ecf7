/*
 * Drives the DN parser by hand from main. A set of sample DNs is parsed, and the original,
 * normalized and tree forms of each are printed. Then one long DN is parsed repeatedly at three
 * counts to time throughput. When parsing fails, the DN, the parser's last ParsingException and
 * its element are printed to standard error.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * This class tests the parser.
 *
 */
public class DnParserTest {


	public static void main(String[] args) {
		DnParserTest t = new DnParserTest();
		t.test();
		t.testManyDn(1000);
		t.testManyDn(10000);
		t.testManyDn(100000);
	}

	public void test() {

		// The samples cover escaped and hex-encoded spaces, quoted values, a hexstring value,
		// multi-valued RDNs joined by PLUS, and spaces around EQUALS and COMMA.
		testDn("cn  =\"\\20   Max M\\üller Beispiel, gvOuId=xx\\?\\    ,dc=gv=oarg#A\"");
		testDn("ou=\" xxx     \"");
		testDn("xx=#50503d3c");

		testDn("gvOuId=xx   + second=\\23(Sharp),dc=gv,xx=#50503d3c");

		testDn("CN=VeriSign Class 2 Public Primary Certification Authority - G3+x509subject=\\\"A\\, B\\\", OU      =  \"(c) 1999 VeriSign\\, Inc. - For authorized use only\" , OU=VeriSign Trust Network, O=\\\"VeriSign\\, Inc.\\\", C=US");
		testDn("CN=\\ \\ VeriSign Class 2 =\\= \\ Public Primary Certification Authority - G3+x509subject=\\\"A\\, B\\\"\\ , OU      =  \\\"(c) 1999 VeriSign\\, Inc. - For authorized use only\\\" , OU=VeriSign Trust Network, O=\\\"VeriSign\\, Inc.\\\", C=US");
		// Two hex-encoded spaces at the end of a value exercise the margin handling that
		// normalizes \20 as an escaped space.
		testDn("OU=TailSpace\\20\\20, O=\\\"VeriSign\\, Inc.\\\", C=US");

	}

	protected void testDn(String aDn) {
		System.out.println("---");
		DnParser dnP = new DnParser(aDn);
		DnParsedElement dnE = dnP.parse();
		if (dnE == null) {
			System.err.println("Unable to parse the dn " + aDn);
			if (dnP.getLastParsingException() != null) {
				System.err.println(">>>>>>" + dnP.getLastParsingException().getMessage());
				dnP.getLastParsingException().printStackTrace(System.err);
			}
			System.err.println("parsed: " + dnP.getParsedElement().toString());
		} else {
			System.out.println("Successfully parsed " + aDn);
			System.out.println("org: " + dnE.getOriginal());
			System.out.println("norm:" + dnE.getNormalized());
			System.out.println("parsed:"+dnE.toString());
		}
	}

	public void testManyDn(int howMuch) {
		// The elapsed time is wall-clock milliseconds for the whole loop and is printed with the
		// count, so the three runs in main can be compared for scaling.
		long startZeit = System.currentTimeMillis();
		for (int i = 0; i< howMuch; i++) {
			getParsedDn("CN=\\ \\ VeriSign Class 2 =\\= \\ Public Primary Certification Authority - G3+x509subject=\\\"A\\, B\\\"\\ , OU      =  \\\"(c) 1999 VeriSign\\, Inc. - For authorized use only\\\" , OU=VeriSign Trust Network, O=\\\"VeriSign\\, Inc.\\\", C=US");
		}
		long endZeit = System.currentTimeMillis();
		System.out.println("Für " + howMuch + " Dauer: " + (endZeit - startZeit));
	}

	public String getParsedDn(String aDn) {
		DnParser dnP = new DnParser(aDn);
		DnParsedElement dnE = dnP.parse();
		if (dnE == null) {
			System.err.println("Unable to parse the dn " + aDn);
			if (dnP.getLastParsingException() != null) {
				System.err.println(">>>>>>" + dnP.getLastParsingException().getMessage());
				dnP.getLastParsingException().printStackTrace(System.err);
			}
		}
		return dnE.toString();

	}

}
