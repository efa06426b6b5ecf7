package at.gv.cio.stdportal.logging;

/**
 * interface for turning log text into a string.
 * Right now there are two formats, plain strings and html.
 */
public interface LogTextEncoder {
  /** turns the text into a string.
   * This makes a string representation of an object and then optionally encodes problematic characters to prevent interfering with html output.
   * @param text
   * @return
   */
  public String encode(Object text);
}
