/*
 * Checks Base64LFRZ_depricated.isBase64 from the console: main calls test, which passes each fixed
 * string and its expected verdict to doTest for printing.
 */
package at.gv.cio.stdportal.utils;

public class Base64LFRZTest_depricated {

	public static void main(String[] args) {
		Base64LFRZTest_depricated t = new Base64LFRZTest_depricated();
		t.test();
	}

	public void test(){
		doTest("Jane Doe", false);
		doTest("ungültigerText", false);
		doTest("AAAA", true);
		doTest("MDEyMzQ1Njc4OWFiY2RIZg==", true);
		doTest("XNV5ThCj5OwJR0oOcWmK4WUs5p4=", true);
		doTest("XNV5ThCj5Ow#R0oOcWmK4WUs5p4=", false);
		doTest("MDEyMzQ1Njc4OWFiY2RIZg@=", false);
	}
	
	public void doTest(String toTest, boolean ok){
		boolean test = Base64LFRZ_depricated.isBase64(toTest);
		// OK means the actual result equals the expected one, so a string that is rightly rejected
		// also prints OK; the rest of the line reflects only the expected value.
		boolean test_ok = (ok == test);
		println((test_ok ?"OK: " : "!!!ERROR!!!: ") + toTest + " + is an " 
				+ (ok ? "valid Base64 char sequence!" : "invalid Base64 String!!!!!") );
	}
	
	public void println(String text){
		System.out.println(text);
	}
	
}
