/*
 * Declares a transaction id property and access to a PvpOrigExtensionHandler.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public interface PvpExtensionHandler {

	// Getter
	public String getTransactionId();

	public PvpOrigExtensionHandler getOrigExtensionHandler();

	// Setter
	public void setTransactionId(String transactionId);
}
