/*
 * Tests URITools and AbsoluteURINormalizer. The cases cover normalizing absolute URIs, cutting
 * URLs into relative parts and queries, and parsing query strings into parameter maps.
 */
package at.gv.cio.stdportal.tools.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URISyntaxException;
import java.util.Map;

import org.junit.Test;

public class URIToolsTest {

	@Test
	public void normalizeAbsoluteURI() throws URISyntaxException {
		// The host is lowercased and the leading /../ dropped, while repeated slashes stay. %3a
		// becomes %3A, and the percent sign of the invalid %u escape is itself encoded as %25.
		assertEquals("https://x.y.example/dir1////dir2//p.aspx?t=15%3A28+(M%25u00e4)",
		    URITools.normalizeAbsoluteURI("https://x.Y.example/../dir1////dir2//p.aspx?t=15%3a28+(M%u00e4)"));
		// Scheme and host are lowercased, the default port 80 is dropped and the empty path
		// becomes /.
		assertEquals("http://host/", AbsoluteURINormalizer.normalize("HTTP://Host:80"));
		// Dot segments are resolved and %7E is decoded to ~. ä is percent-encoded as its UTF-8
		// bytes and the space as %20, while the fragment is kept.
		assertEquals("https://host:8443/a/c~%C3%A4%20#f",
		    new AbsoluteURINormalizer("https://host:8443/a/./b/../c%7E\u00e4 #f").getNormalizedAbsoluteURI());
		// The bracketed IPv6 host stays as written, but brackets in the path are percent-encoded.
		assertEquals("http://[::1]:8080/x%5B1%5D", AbsoluteURINormalizer.normalize("http://[::1]:8080/x[1]"));
	}

	/**
	 * A URI without scheme and host is rejected with URISyntaxException.
	 */
	@Test(expected = URISyntaxException.class)
	public void relativeURIIsNoAbsoluteURI() throws URISyntaxException {
		AbsoluteURINormalizer.normalize("/app/page");
	}

	@Test
	public void urlParts() throws Exception {
		String servlet = "https://sp.example/app/servlet";
		// The part after the servlet URL comes back without a leading slash.
		assertEquals("x/y?q=1", URITools.getRelativeURL(servlet + "/x/y?q=1", servlet).toString());
		assertEquals("?q=1", URITools.getRelativeURLString(servlet + "?q=1", servlet));
		assertEquals("/app/servlet?q=1", URITools.getServerRelativeURI(servlet + "?q=1"));
		// A URL with no path gives / once the query is removed.
		assertEquals("/", URITools.getServerRelativeURIWithoutQuery("https://sp.example?q=1"));
		assertEquals(servlet, URITools.removeQuery(servlet + "?q=1"));
		assertTrue(URITools.isAbsoluteURI(servlet) && !URITools.isAbsoluteURI("/app"));
	}

	@Test
	public void queryParameters() {
		// Repeated names collect their values in order, and a name without = maps to an empty
		// string. An undecodable %u escape is kept as written.
		Map<String, String[]> map = URITools.getQueryParameterMap("a=1&b=x+%C3%A4&a=2&&flag&bad=%u00e4");
		assertArrayEquals(new String[] { "1", "2" }, map.get("a"));
		assertEquals("x \u00e4", URITools.getQueryParameter("a=1&b=x+%C3%A4", "b", "UTF-8"));
		// With ISO-8859-1 each percent byte becomes its own char, so the two UTF-8 bytes of ä give
		// U+00C3 and U+00A4.
		assertEquals("x \u00c3\u00a4", URITools.getQueryParameter("b=x+%C3%A4", "b", "ISO-8859-1"));
		assertArrayEquals(new String[] { "" }, map.get("flag"));
		assertArrayEquals(new String[] { "%u00e4" }, map.get("bad"));
		// The fragment is not part of the query, and the values are UTF-8 decoded and grouped per
		// name.
		assertEquals("{a=[1, \u00e4]}", URITools.parseUTF8QueryParameter(URITools.getQuery("https://h/p?a=1&a=%C3%A4#f")).toString());
		// A URL without a query yields an empty map.
		assertTrue(URITools.parseUTF8QueryParameter(URITools.getQuery("https://h/p")).isEmpty());
	}
}
