/*
 * Checked exception signalling a URL mapping string that breaks the required syntax.
 */
package at.gv.cio.stdportal.tools.urlmapping;

public class InvalidGvUrlMappingSyntaxException extends Exception
  {
  /**
   * @see java.lang.Exception#Exception(java.lang.String)
   */
  public InvalidGvUrlMappingSyntaxException(String message)
    {
    super(message);
    }
  }
