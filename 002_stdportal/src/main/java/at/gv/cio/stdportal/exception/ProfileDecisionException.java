/*
 * Plain checked exception: its constructors only forward an optional message and cause to
 * Exception and add nothing else.
 */
package at.gv.cio.stdportal.exception;

public class ProfileDecisionException extends Exception {

	public ProfileDecisionException() {
	}

	public ProfileDecisionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProfileDecisionException(String message) {
		super(message);
	}

	public ProfileDecisionException(Throwable cause) {
		super(cause);
	}

}
