/*
 * Round-trips sample strings through the HTML and XML encoders, decodes each result and prints
 * OKAY, ERROR or WARN for each encoding. main calls test, which passes each sample to testText,
 * and that runs both checks. Comparisons ignore case, so a decoder that changes letter case still
 * counts as a match.
 */
package at.gv.cio.stdportal.tools;

public class SGMLToolTests {

	public static void main(String[] args) {
		SGMLToolTests tests = new SGMLToolTests();
		tests.test();
	}
	
	public void test() {
		testText("&%$AEIOUÄÖÜ");		
		testText("&uUml;+<aTag/>");		
	}
	
	public void testText(String text) {
		testTextWithHtmlEncoding(text);		
		testTextWithXMLEncoding(text);
	}
	
	public void testTextWithHtmlEncoding(String text) {
		String htmlEncoded = HTMLTextTool.toEncodedText(text);
		String htmlDecoded = HTMLTextTool.toPlainText(htmlEncoded);		
		boolean gotOriginalText = StringTools.isCaseIgnoreEqual(text,htmlDecoded);
		// This compares the encoded text with the decoded text, not the original. Because OKAY
		// also requires decoded to equal original, this catches an encoding that left the text
		// unchanged.
		boolean encodedDiffersFromTheOriginal = !StringTools.isCaseIgnoreEqual(htmlEncoded,htmlDecoded);
		String baseMsg = "HTML-Encode("+text+")=" + htmlEncoded;
		if (gotOriginalText && encodedDiffersFromTheOriginal) {
			println("OKAY: " + baseMsg);
		} else if (!gotOriginalText){			
			println("ERROR: "+ baseMsg + "but HTML-Decode("+ htmlEncoded +")=" + htmlDecoded);
		} else {
			println("WARN: Encoded text does not differ from the original!: " + baseMsg);
		}		
	}

	public void testTextWithXMLEncoding(String text) {
		String xmlEncoded = XMLTextTool.toEncodedText(text);
		String xmlDecoded = XMLTextTool.toPlainText(xmlEncoded);
		
		boolean gotOriginalText = StringTools.isCaseIgnoreEqual(text,xmlDecoded);
		boolean encodedDiffersFromTheOriginal = !StringTools.isCaseIgnoreEqual(xmlEncoded,xmlDecoded);
		String baseMsg = "XML-Encode("+text+")=" + xmlEncoded;
		
		if (gotOriginalText && encodedDiffersFromTheOriginal) {
			println("OKAY: " + baseMsg);
		} else if (!gotOriginalText){			
			println("ERROR: Decoded text is not the same than the original! "+ baseMsg + "but XML-Decode("+ xmlEncoded +")=" + xmlDecoded);
		} else {
			println("WARN: Encoded text does not differ from the original!: " + baseMsg);
		}
	}

	public void println(String text) {
		System.out.println(text);
	}	

}
