/*
 * Console check that encodes a string holding characters inside and above Latin-1, then decodes
 * hex references and prints each input with its result.
 */
package at.gv.cio.stdportal.tools;

public class NonIsoLatinHttpHeaderEncodingTest {

  public NonIsoLatinHttpHeaderEncodingTest() {
  }

  public static void main(String[] args) {
    (new NonIsoLatinHttpHeaderEncodingTest()).test();
  }

  public void test() {
    doEncodingTest("\u00c4rger mit \u20ac und \u0160");
    // The input matches what the encoding on the line above should produce, so the two printouts
    // can be compared.
    doDecodingText("\u00c4rger mit &#x20ac; und &#x160;");
  }

  protected void doEncodingTest(String string) {
    println(""+string+" -> "+NonIsoLatinHttpHeaderEncoding.getInstance().doEncode(string));
  }

  protected void doDecodingText(String encodedText) {
    String decoded = NonIsoLatinHttpHeaderEncoding.getInstance().doDecode(encodedText).toString();
    println(""+encodedText+" -> "+decoded);
  }

  protected void println(String text) {
    System.out.println(text);
  }

}
