package at.gv.cio.stdportal.utils;

/**
 * This exception is thrown if a date is in wrong format.
 */
public final class IllegalDateFormatException extends Exception
{
  /**
   * Constructor
   * 
   * @param message error message.
   */
  public IllegalDateFormatException(String message)
  {
    super(message);
  }
}
