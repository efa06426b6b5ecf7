/*
 * Signals that a debug ticket cookie is older than its allowed lifetime.
 */
package at.gv.cio.stdportal.logging.debugTicket;

public class DebugCookieTimeoutException extends DebugCookieException
{
	public DebugCookieTimeoutException(String message) {
		super (message);
	}
}
