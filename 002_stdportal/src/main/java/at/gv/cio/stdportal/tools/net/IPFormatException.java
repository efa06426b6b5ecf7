package at.gv.cio.stdportal.tools.net;

/**
 * Exception indicating that an IP-Format is not accepted 
 *
 */
public class IPFormatException extends Exception
{
  /**
   * Public constructor for an IPFormatExcepion
   * 
   * @param string The message to represent this Type of Exception
   */
  public IPFormatException(String string)
  {
    super(string);
  }

  /**
   * Creator for a Exception with a message and a previous Exception
   * 
   * @param string The message to represent this Type of Exception
   * @param e The previous Exception
   */
  public IPFormatException(String string, Exception e)
  {
    super(string, e);
  }
}
