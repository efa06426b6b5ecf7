package at.dalbedor.portal.authentication;

/**
 * The class <code>PortalUserException</code> is an exception class the GN data handling for
 * portal users used to signal that something went wrong.
 *
 */
public class PortalUserException extends Exception {

	private static final long serialVersionUID = 6428653477620946778L;

	/**
	 * Instantiates a new portal user exception.
	 */
	public PortalUserException() {
	}

	/**
	 * Instantiates a new portal user exception.
	 *
	 * @param message the message
	 */
	public PortalUserException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new portal user exception.
	 *
	 * @param cause the cause
	 */
	public PortalUserException(Throwable cause) {
		super(cause);
	}

	/**
	 * Instantiates a new portal user exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 */
	public PortalUserException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Instantiates a new portal user exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression the enable suppression
	 * @param writableStackTrace the writable stack trace
	 */
	public PortalUserException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
