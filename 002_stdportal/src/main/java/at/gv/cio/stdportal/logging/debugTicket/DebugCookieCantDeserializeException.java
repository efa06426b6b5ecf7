/*
 * Signals that a debug ticket cookie value could not be decoded or deserialized, optionally with
 * its cause.
 */
package at.gv.cio.stdportal.logging.debugTicket;

public class DebugCookieCantDeserializeException extends DebugCookieException {

	public DebugCookieCantDeserializeException(String message) {
		super(message);
	}

	public DebugCookieCantDeserializeException(String message, Exception e) {
		super(message, e);
	}
}
