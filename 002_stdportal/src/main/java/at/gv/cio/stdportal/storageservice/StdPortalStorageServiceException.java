/*
 * Checked exception declared by the keyed storage methods; init and unload declare plain Exception
 * instead.
 */
package at.gv.cio.stdportal.storageservice;

@SuppressWarnings("serial")
public class StdPortalStorageServiceException extends Exception {
  public StdPortalStorageServiceException (String message, Throwable cause) {
    super (message, cause);
  }
  
  public StdPortalStorageServiceException (String message) {
    super (message);
  }
}
