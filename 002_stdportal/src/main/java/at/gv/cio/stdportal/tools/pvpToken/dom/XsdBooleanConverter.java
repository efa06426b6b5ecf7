/*
 * Static, non-instantiable conversions between a boolean and its lowercase true/false text.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

public class XsdBooleanConverter {

  private XsdBooleanConverter() {
    // not instanciable!!
  }/*()*/
  
  public static final String toString(boolean b) {
    return b?"true":"false";
  }/*toString()*/

  public static final boolean toBoolean(String s) {
    String trimmed = s.trim();
    // Case-insensitive "true" or exactly "1" gives true; anything else is false.
    return trimmed.equalsIgnoreCase("true") || trimmed.equals("1");
  }/*toBoolean()*/
  
}/*XsdBooleanConverter*/
