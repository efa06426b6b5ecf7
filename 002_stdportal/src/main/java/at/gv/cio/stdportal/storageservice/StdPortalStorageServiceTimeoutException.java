/*
 * Storage exception subtype that can be caught apart from the base storage exception.
 */
package at.gv.cio.stdportal.storageservice;

@SuppressWarnings("serial")
public class StdPortalStorageServiceTimeoutException extends StdPortalStorageServiceException {
  /**
   * Stores the underlying failure as cause.
   */
  public StdPortalStorageServiceTimeoutException (String message, Throwable cause) {
    super (message, cause);
  }
  
  public StdPortalStorageServiceTimeoutException (String message) {
    super (message);
  }
}
