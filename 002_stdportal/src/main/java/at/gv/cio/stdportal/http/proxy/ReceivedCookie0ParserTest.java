/*
 * Runs the cookie header parser on three sample header strings and prints, for each, the rejoined
 * header and every cookie's raw and trimmed name and value.
 */
package at.gv.cio.stdportal.http.proxy;

public class ReceivedCookie0ParserTest {
	public static void main(String[] args) {
		ReceivedCookie0ParserTest t = new ReceivedCookie0ParserTest();
		t.test();
	}
	
	public void test() {
		
		
		// The value runs up to the next semicolon, so "cookie" gets the value "2323232=1234567"
		// and "hans" gets "1234567=".
		test("cookie=2323232=1234567;hans=1234567=");
		test("   cookie   =   2323232 = 1234567@mail.example;  hans #1=1234567=");
		
		// Names end only at an equal mark, so this yields one cookie named
		// "cookie;nameWithSemicolon   ".
		test("cookie;nameWithSemicolon   = cookieValueWithEqualMark(=)");
	}

	public void test(String cookieHeaderValue) {
		ReceivedCookie0Parser p = new ReceivedCookie0Parser(cookieHeaderValue);
		ReceivedCookie0[] rc = p.getReceivedCookies();
		println(cookieHeaderValue + "-->" + ReceivedCookie0.toString(rc));
		
		for (int i=0; i<rc.length; i++) {
			
			println("   Cookie#" + i + "\"" + rc[i].getNameIncludingWhitespaces() + "=" + rc[i].getValueIncludingWhitespaces() + "\" (trimed: \"" + rc[i].getTrimedName() + "=" + rc[i].getTrimedValue() + "\")");
			
		}
		
		println("=====================================================================================================================");
	}

	

	private void println(String string) {
		System.out.println(string);
	}
}
