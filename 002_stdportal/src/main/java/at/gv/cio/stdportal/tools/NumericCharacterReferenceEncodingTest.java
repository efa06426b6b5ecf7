/*
 * Console demo that runs a sample through each encoder in the list, printing the original text,
 * its encoded form and the decoding of that form, so round trips can be checked by eye.
 */
package at.gv.cio.stdportal.tools;

import java.util.Arrays;
import java.util.List;

public class NumericCharacterReferenceEncodingTest {

  public static void main(String[] args) {
    NumericCharacterReferenceEncodingTest t = new NumericCharacterReferenceEncodingTest();
    t.test();
  }

  protected void test() {
    List<NonAsciiHttpHeaderEncoding> encoderList = Arrays.asList(
      new NonAsciiHttpHeaderEncoding[]{new NonAsciiHttpHeaderEncoding()}
    );
    // Mixes non-ASCII letters with &, < and >, which
    // NonAsciiHttpHeaderEncoding.getEncodedCharacter passes through unchanged.
    String unencodedText = "\u00d6: H\u00e4rr\u00fcn \u00f6ll\u00f6r L\u00fcnter\u00df var\u00fcn\u00fcgt \u00e4uch! "+
      "Peter&Paul.... -1 < 0 < 1 > -999";
    for (NonAsciiHttpHeaderEncoding curEncoder : encoderList) {
      println("Using "+curEncoder.getClass().getName());
      println("Unencoded: "+unencodedText);
      String encodedText = curEncoder.doEncode(unencodedText);
      println("  Encoded: "+encodedText);
      println("  Decoded: "+curEncoder.doDecode(encodedText));
    }
  }

  public void println(String text) {
    System.out.println(text);
  }

}
