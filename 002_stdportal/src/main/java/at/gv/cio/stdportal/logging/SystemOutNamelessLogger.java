/*
 * Writes log text straight to the console with no configuration: debug, info and warn go to
 * System.out, error and fatal to System.err, each line tagged with the level in upper case. The
 * variants with a Throwable add the throwable's message in parentheses and then print its stack
 * trace to the same stream.
 */
package at.gv.cio.stdportal.logging;

public class SystemOutNamelessLogger implements NamelessLogger {

	public void debug(Object text) {
		System.out.println("DEBUG: "+text);

	}

	public void debug(Object text, Throwable throwable) {
		// Example: debug("x", e) where e's message is "boom" prints "DEBUG: x ( boom ) " followed
		// by e's stack trace.
		System.out.println("DEBUG: "+text+ " ( "+throwable.getMessage()+" ) ");
		throwable.printStackTrace(System.out);

	}

	public void error(Object text) {
		System.err.println("ERROR: "+text);

	}

	public void error(Object text, Throwable throwable) {
		System.err.println("ERROR: "+text+ " ( "+throwable.getMessage()+" ) ");
		throwable.printStackTrace(System.err);
	}

	public void fatal(Object text) {
		System.err.println("FATAL: "+text);

	}

	public void fatal(Object text, Throwable throwable) {
		System.err.println("FATAL: "+text+ " ( "+throwable.getMessage()+" ) ");
		throwable.printStackTrace(System.err);

	}

	public void info(Object text) {
		System.out.println("INFO: "+text);

	}

	public void info(Object text, Throwable throwable) {
		System.out.println("INFO: "+text+ " ( "+throwable.getMessage()+" ) ");
		throwable.printStackTrace(System.out);
	}

	/**
	 * Both level checks return true, so callers that guard on them always build and print debug
	 * and info text.
	 */
	public boolean isDebugEnabled() {
		return true;
	}

	public boolean isInfoEnabled() {
		return true;
	}

	public void warn(Object text) {
		System.out.println("WARN: "+text);

	}

	public void warn(Object text, Throwable throwable) {
		System.out.println("WARN: "+text+ " ( "+throwable.getMessage()+" ) ");
		throwable.printStackTrace(System.out);
	}

}
