/*
 * Checked exception carrying an optional message and cause; every constructor passes its arguments
 * straight to Exception, and the four-argument one also sets suppression and stack-trace
 * writability.
 */
package at.gv.cio.stdportal.tools.pvp;

public class MaxChainedTokenNumberExceeded extends Exception {

	public MaxChainedTokenNumberExceeded() {
	}

	public MaxChainedTokenNumberExceeded(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public MaxChainedTokenNumberExceeded(String message, Throwable cause) {
		super(message, cause);
	}

	public MaxChainedTokenNumberExceeded(String message) {
		super(message);
	}

	public MaxChainedTokenNumberExceeded(Throwable cause) {
		super(cause);
	}
}
