package at.gv.cio.stdportal.shibboleth;

public class InstanceNotFoundException extends Exception {

  /**
   * Construct an exception with an exception message
   * @param message  message to show which shibb instance was not found
   */
  public InstanceNotFoundException(final String message) {
    super(message);
  }
  
}
