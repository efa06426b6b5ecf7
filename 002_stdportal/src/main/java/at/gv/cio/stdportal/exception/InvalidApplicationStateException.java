/*
 * Checked exception that adds no state or behaviour; each of its four constructors hands the
 * optional message and cause straight to Exception.
 */
package at.gv.cio.stdportal.exception;

public class InvalidApplicationStateException extends Exception {

	public InvalidApplicationStateException() {
	}

	public InvalidApplicationStateException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidApplicationStateException(String message) {
		super(message);
	}

	public InvalidApplicationStateException(Throwable cause) {
		super(cause);
	}

}
