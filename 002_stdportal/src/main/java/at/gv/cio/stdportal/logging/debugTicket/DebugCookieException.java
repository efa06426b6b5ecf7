/*
 * Base checked exception for debug ticket cookie failures; the one-argument constructor passes a
 * null cause.
 */
package at.gv.cio.stdportal.logging.debugTicket;

public class DebugCookieException extends Exception 
{
	public DebugCookieException(String message) {
		this(message, null);
	}

	public DebugCookieException(String message, Exception e) {
		super(message, e);
	}
}
