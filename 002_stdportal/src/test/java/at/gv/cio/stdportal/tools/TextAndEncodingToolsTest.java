package at.gv.cio.stdportal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextAndEncodingToolsTest {

	/** SGMLToolTests: HTML and XML entity encoding decodes back to the text. */
	@Test
	public void entityEncodingRoundTrip() {
		// The markup characters, two Latin-1 letters, a no-break space and a letter outside
		// Latin-1.
		String text = "&<>\"\u00dc\u00fc\u00a0\u03c0";
		assertEquals("&amp;&lt;&gt;&quot;&Uuml;&uuml;&nbsp;&pi;", HTMLTextTool.toEncodedText(text));
		assertEquals(text, HTMLTextTool.toPlainText(HTMLTextTool.toEncodedText(text)));
		// XML has only its five predefined entities, so everything else becomes a hex reference.
		assertEquals("&amp;&lt;&gt;&quot;&#xdc;&#xfc;&#xa0;&#x3c0;", XMLTextTool.toEncodedText(text));
		assertEquals(text, XMLTextTool.toPlainText(XMLTextTool.toEncodedText(text)));
	}

	/** An entity that can't be decoded ends the decoding. */
	@Test
	public void unknownEntityEndsDecoding() {
		// nbsp is no XML entity, so decoding stops there and the rest is dropped.
		assertEquals("a&b", XMLTextTool.toPlainText("a&amp;b&nbsp;c"));
	}

	/** NumericCharacterReferenceEncodingTest, NonIsoLatinHttpHeaderEncodingTest: hex references decode back. */
	@Test
	public void numericCharacterReferences() {
		String text = "\u00c4 \u20ac & <";
		assertEquals("&#xc4; &#x20ac; & <", NonAsciiHttpHeaderEncoding.getInstance().doEncode(text));
		assertEquals("&#xc4; &#x20ac; & <", NumericCharacterReferenceEncoding.encode(text));
		// Characters within ISO-8859-1 stay; only the euro sign, above 0xFF, is referenced.
		assertEquals("\u00c4 &#x20ac; & <", NonIsoLatinHttpHeaderEncoding.getInstance().doEncode(text));
		// Decimal references are decoded as well.
		assertEquals(text, NonAsciiHttpHeaderEncoding.getInstance().doDecode("&#xc4; &#8364; & <").toString());
		assertEquals(text, NumericCharacterReferenceEncoding.decode("&#xc4; &#x20AC; & <").toString());
	}

	/** WaitTool: an interrupt does not cut the delay short. */
	@Test
	public void delayOutlastsInterrupt() {
		long start = System.currentTimeMillis();
		Thread.currentThread().interrupt();
		WaitTool.delay(100);
		assertTrue(System.currentTimeMillis() - start >= 100);
	}
}
