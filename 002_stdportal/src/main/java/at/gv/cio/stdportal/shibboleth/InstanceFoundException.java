package at.gv.cio.stdportal.shibboleth;

public class InstanceFoundException extends Exception {

  /**
   * Construct an exception with an exception message
   * @param message  message to show what happens with a shibb instance
   * @param cause    cause throwable
   */
  public InstanceFoundException(final String message, final Throwable cause) {
    super(message, cause);
  }
  
  /**
   * Construct an exception with an exception message
   * @param message  message to show what happens with a shibb instance
   */
  public InstanceFoundException(final String message) {
    super(message);
  }
  
}
