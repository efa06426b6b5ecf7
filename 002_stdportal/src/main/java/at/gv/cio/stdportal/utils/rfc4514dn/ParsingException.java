/*
 * Checked exception for parse failures, with optional message and cause.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class ParsingException extends Exception {
	public ParsingException(String message, Throwable cause) {
		super(message, cause);
	}

	public ParsingException(String message) {
		super(message);
	}

	public ParsingException() {
		super();
	}

	/**
	 * Skips capturing the stack trace, so throwing is cheaper but traces are empty.
	 */
	@Override
	public synchronized Throwable fillInStackTrace() {
		return this;
	}

}
