package at.gv.cio.stdportal.tools;

/**
 * Encodes all control and non-ASCII characters using their hexadecimal value.
 */
public class NonAsciiHttpHeaderEncoding extends AbstractHttpHeaderEncoding {

  private static NonAsciiHttpHeaderEncoding INSTANCE = new NonAsciiHttpHeaderEncoding();

  public static NonAsciiHttpHeaderEncoding getInstance() { return INSTANCE; }

  @Override
  public String getEncodedCharacter(char c) {
    if ((c < ' ')||(c > '\u007f')) {
      return "&#x"+Integer.toHexString(c)+';';
    } else
      return ""+c;
  }
}
