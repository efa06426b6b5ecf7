/*
 * Encodes text as numeric character references and decodes them back. doEncode passes each char
 * through getEncodedCharacter. doDecode scans for spans from an ampersand to a semicolon and hands
 * each body to decodeEntityText, which resolves only hex or decimal forms.
 */
package at.gv.cio.stdportal.tools;

public class NumericCharacterReferenceEncoding {

  public static NumericCharacterReferenceEncoding INSTANCE = new NumericCharacterReferenceEncoding();

  public static String encode(String unescapted) {
    return INSTANCE.doEncode(unescapted);
  }

  public static StringBuffer decode(String escapted) {
    return INSTANCE.doDecode(escapted);
  }

  public String doEncode(String unescapted) {
    if (unescapted == null) return null;
    return doEncode(new StringBuffer(unescapted)).toString();
  }

  public StringBuffer doEncode(StringBuffer valueBuffer) {

    if (valueBuffer == null) return null;

    StringBuffer escapedValue = new StringBuffer();

    int n = valueBuffer.length();
    for (int i = 0; i < n; i++) {
      char c = valueBuffer.charAt(i);
      escapedValue.append(getEncodedCharacter(c));
    }
    return escapedValue;
  }

  /**
   * Only codes below space or above 0x7F are escaped, so 0x7F itself stays literal. Example: 0xE9
   * becomes &#xe9;, with lowercase hex from Integer.toHexString.
   */
  public String getEncodedCharacter(char c) {
    if ((c < ' ')||(c > '\u007f')) {
      return "&#x"+Integer.toHexString(c)+';';
    } else
      return ""+c;
  }

  public StringBuffer doDecode(String encodedText) {
    StringBuffer plainText = new StringBuffer();
    // Null input gives an empty buffer, not null.
    if (encodedText == null) return plainText;
    for (int i=0;i<encodedText.length();i++) {
      char curChar = encodedText.charAt(i);
      if (curChar != '&') {
        plainText.append(curChar);
      } else {
        // If no later semicolon exists, the rest of the text, ampersand included, is copied
        // unchanged and scanning stops.
        int endOfEntity = encodedText.indexOf(';',i+1);
        if (endOfEntity < 0) {
          plainText.append(encodedText.substring(i));
          break;
        }
        String entityText = encodedText.substring(i+1,endOfEntity).trim();
        // i now points at the semicolon; the loop increment moves past it.
        i = endOfEntity;
        plainText.append(decodeEntityText(entityText));
      }
    }
    return plainText;
  }

  public String decodeEntityText(String entityText) {
    try {
      // An empty body makes charAt throw, and the catch then returns the literal &;. Examples:
      // #x41 gives A, #65 gives A, and amp comes back as &amp;.
      if (entityText.charAt(0) == '#') {
        char c_nr1 = entityText.charAt(1);
        if ( (c_nr1 == 'x') || (c_nr1 == 'X') ) {
          int unicode= Integer.parseInt(entityText.substring(2), 16);
          return ""+(char)unicode;
        } else {
          int unicode= Integer.parseInt(entityText.substring(1));
          return ""+(char)unicode;
        }
      }
    } catch (Exception ex) { }
    return "&"+entityText+";";
  }

}
