/*
 * Checked exception thrown by GvAbsentParser when an absent string lacks fields or holds
 * unparseable dates.
 */
package at.gv.cio.stdportal.tools;

public class GvAbsentParseException extends Exception {

	public GvAbsentParseException() {
	}
	
	public GvAbsentParseException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public GvAbsentParseException(String message) {
		super(message);
	}

	public GvAbsentParseException(Throwable cause) {
		super(cause);
	}

}
