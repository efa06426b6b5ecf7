/*
 * Checked exception with the four usual Exception constructors and no fields or logic of its own,
 * so callers must catch or declare it.
 */
package at.gv.cio.stdportal.saml;

public class UnsupportedGvSecClassException extends Exception {

	public UnsupportedGvSecClassException() {
		super();
	}
	public UnsupportedGvSecClassException(String message, Throwable cause) {
		super(message, cause);
	}
	public UnsupportedGvSecClassException(String message) {
		super(message);
	}
	public UnsupportedGvSecClassException(Throwable cause) {
		super(cause);
	}
}
