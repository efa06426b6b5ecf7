/*
 * Holds token extension data: a transaction id that starts null and one origin extension bean
 * created with the instance, which the getter hands out each time so callers fill it in place.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler;

public class DefaultPvpExtensionHandler implements PvpExtensionHandler {

	PvpOrigExtensionHandler pvpOrigExtensionHandler = new DefaultPvpOrigExtensionHandler();
	
	private String transactionId;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String txid) {
		this.transactionId = txid;
	}

	public PvpOrigExtensionHandler getOrigExtensionHandler() {
		return pvpOrigExtensionHandler;
	}

}
