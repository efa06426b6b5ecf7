package at.gv.cio.stdportal.tools;

public class NonIsoLatinHttpHeaderEncodingTest {

  public NonIsoLatinHttpHeaderEncodingTest() {
  }

  public static void main(String[] args) {
    (new NonIsoLatinHttpHeaderEncodingTest()).test();
  }

  public void test() {
    doEncodingTest("");
    doDecodingText("");
  }

  protected void doEncodingTest(String string) {
    println(""+string+""+NonIsoLatinHttpHeaderEncoding.getInstance().doEncode(string));
  }

  protected void doDecodingText(String encodedText) {
    String decoded = NonIsoLatinHttpHeaderEncoding.getInstance().doDecode(encodedText).toString();
    println(""+encodedText+""+decoded);
  }

  protected void println(String text) {
    System.out.println(text);
  }

}
