package at.gv.cio.stdportal.logging.debugTicket;

/**
 * Thrown if a debug ticket cookie cannot be encrypted or decrypted.
 */
public class DebugTicketCookieInvalidEncryptionException extends DebugCookieException {

	public DebugTicketCookieInvalidEncryptionException(String message,
			Exception e) {
		super(message, e);
	}
}
