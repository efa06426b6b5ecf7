package at.gv.cio.stdportal.http.proxy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The cookie header parsing of {@link ReceivedCookie0ParserTest} and {@link SetCookieHeaderValueTest}.
 */
public class CookieHeaderParsingTest {

	/** A Cookie header splits at semicolons, the name ends at the first equal mark, the blanks are kept. */
	@Test
	public void receivedCookiesKeepTheirValues() {
		// The name ends at the first '=', and later '=' marks belong to the value. getTrimed*
		// drops the outer blanks, but toString keeps them.
		String header = "   cookie   =   2323232 = 1234567@mail.example;  hans #1=1234567=";
		ReceivedCookie0[] cookies = new ReceivedCookie0Parser(header).getReceivedCookies();
		assertEquals(2, cookies.length);
		assertEquals("cookie|2323232 = 1234567@mail.example", cookies[0].getTrimedName() + "|" + cookies[0].getTrimedValue());
		assertEquals("hans #1|1234567=", cookies[1].getTrimedName() + "|" + cookies[1].getTrimedValue());
		// The cookies turn back into the header exactly, blanks included.
		assertEquals(header, ReceivedCookie0.toString(cookies));
	}

	/** A header ending in a semicolon and a blank is read up to its end. */
	@Test
	public void trailingSemicolonEndsTheHeader() {
		ReceivedCookie0 first = new ReceivedCookie0Parser("JSESSIONID=a1; ").getReceivedCookies()[0];
		assertEquals("JSESSIONID|a1", first.getTrimedName() + "|" + first.getTrimedValue());
	}

	/** Path and domain of a Set-Cookie header are read and replaced in place, the rest stays as it is. */
	@Test
	public void setCookiePathAndDomainAreReplaced() {
		SetCookieHeaderValue sch = new SetCookieHeaderValue("SHIPPING=FEDEX; domain   =   portal-a.example; path=   /foo  ;");
		// Path and domain are returned raw, with their blanks.
		assertEquals("SHIPPING|FEDEX|   /foo  |   portal-a.example", sch.getName() + "|" + sch.getValue() + "|" + sch.getPath() + "|" + sch.getDomain());
		sch.setPath("/ju/hu/");
		sch.setDomain("portal-b.example");
		// Only the values are replaced. The spacing around "domain =" stays.
		assertEquals("SHIPPING=FEDEX; domain   =portal-b.example; path=/ju/hu/;", sch.getHeaderValue());

		// "secure" within the path is no Secure option
		sch = new SetCookieHeaderValue("SID=1; path=/secure");
		sch.setSecureOptionIfNeeded();
		// Secure is appended once, because "/secure" in the path does not count as the option.
		assertEquals("SID=1; path=/secure; Secure", sch.getHeaderValue());
	}
}
