/*
 * Checked exception for debug ticket configuration errors, with an optional cause.
 */
package at.gv.cio.stdportal.logging.debugTicket;

public class DebugTicketConfigException extends Exception {

	public DebugTicketConfigException(String msg) {
		super(msg);
	}

	public DebugTicketConfigException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
