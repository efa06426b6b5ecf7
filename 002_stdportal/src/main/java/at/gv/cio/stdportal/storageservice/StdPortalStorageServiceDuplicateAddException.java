/*
 * Storage exception subtype, so handlers of the base storage exception also catch it.
 */
package at.gv.cio.stdportal.storageservice;

@SuppressWarnings("serial")
public class StdPortalStorageServiceDuplicateAddException extends StdPortalStorageServiceException {
  /**
   * Keeps the underlying failure as cause.
   */
  public StdPortalStorageServiceDuplicateAddException (String message, Throwable cause) {
    super (message, cause);
  }
  
  public StdPortalStorageServiceDuplicateAddException (String message) {
    super (message);
  }
}
