/*
 * Storage exception subtype that adds no fields or behavior of its own.
 */
package at.gv.cio.stdportal.storageservice;

@SuppressWarnings("serial")
public class StdPortalStorageServiceNotingToReplaceException extends StdPortalStorageServiceException {
  /**
   * Keeps the underlying failure as cause for the stack trace.
   */
  public StdPortalStorageServiceNotingToReplaceException (String message, Throwable cause) {
    super (message, cause);
  }
  
  public StdPortalStorageServiceNotingToReplaceException (String message) {
    super (message);
  }
}
