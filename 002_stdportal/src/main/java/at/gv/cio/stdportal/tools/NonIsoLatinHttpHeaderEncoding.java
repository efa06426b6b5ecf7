/*
 * Singleton encoder that writes control characters, DEL and anything above 0xFF as lowercase hex
 * references such as &#x20ac;. Other Latin-1 characters stay literal.
 */
package at.gv.cio.stdportal.tools;

/**
 * Encodes all control and non-ISO-latin characters using their hexadecimal value.
 */
public class NonIsoLatinHttpHeaderEncoding extends AbstractHttpHeaderEncoding {

  private static NonIsoLatinHttpHeaderEncoding INSTANCE = new NonIsoLatinHttpHeaderEncoding();

  public static NonIsoLatinHttpHeaderEncoding getInstance() { return INSTANCE; }

  @Override
  public String getEncodedCharacter(char c) {
    if ((c < ' ')||(c == '\u007f')||(c > '\u00ff')) {
      return "&#x"+Integer.toHexString(c)+';';
    } else
      return ""+c;
  }
}
