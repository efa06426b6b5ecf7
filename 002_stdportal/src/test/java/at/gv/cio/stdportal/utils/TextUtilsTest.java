package at.gv.cio.stdportal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilsTest {

	/** TextUtils: substrings are counted without overlap; empty text gives -1. */
	@Test
	public void substringCount() {
		assertEquals(3, TextUtils.substringCount("|aa||", "|"));
		assertEquals(1, TextUtils.substringCount("aaaba", "aaa"));
		assertEquals(-1, TextUtils.substringCount("", "|"));
	}

	/** TextUtils: the index of a byte key in a byte buffer counts bytes, also after multibyte text. */
	@Test
	public void indexOfBytes() throws Exception {
		assertEquals(3, TextUtils.getIndexOf("ab".getBytes("UTF-8"), "\u20acab".getBytes("UTF-8")));
	}

	/** Base64LFRZTest_depricated: Base64 char sequences are told from other text. */
	@Test
	public void isBase64() {
		assertTrue(Base64LFRZ_depricated.isBase64("XNV5ThCj5OwJR0oOcWmK4WUs5p4="));
		assertFalse(Base64LFRZ_depricated.isBase64("Jane Doe"));
		assertFalse(Base64LFRZ_depricated.isBase64("MDEyMzQ1Njc4OWFiY2RIZg@="));
	}
}
