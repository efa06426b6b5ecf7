/*
 * Writes every log message to standard output as the level, the logger name and the text, so
 * primDebug("x", "hi") prints "DEBUG: x hi". Both level checks answer true for any logger name.
 * initForTransaction does nothing, so no per-request state is kept. logCommon uses the same output
 * format as the level methods, with the prefix COMMON.
 */
package at.gv.cio.stdportal.logging;

import at.gv.cio.stdportal.transaction.TransactionContext;

import javax.servlet.http.HttpServletRequest;

/**
 * A logger implementation that only logs to stdout. Used for tests.
 */
public class TestPvpLogger extends AbstractPvpLogger {

	@Override
	public void initForTransaction(HttpServletRequest request, TransactionContext transactionContext) {
		//nothing to do
	}

	@Override
	protected boolean primIsInfoEnabled(String loggerName) {
		return true;
	}

	@Override
	protected boolean primIsDebugEnabled(String loggerName) {
		return true;
	}

	@Override
	protected void primDebug(String loggerName, Object text) {
		System.out.println("DEBUG: " + loggerName + " " + text);
	}

	@Override
	protected void primError(String loggerName, Object text) {
		System.out.println("ERROR: " + loggerName + " " + text);
	}

	@Override
	protected void primFatal(String loggerName, Object text) {
		System.out.println("FATAL: " + loggerName + " " + text);
	}

	@Override
	protected void primInfo(String loggerName, Object text) {
		System.out.println("INFO: " + loggerName + " " + text);
	}

	@Override
	protected void primWarn(String loggerName, Object text) {
		System.out.println("WARN: " + loggerName + " " + text);
	}

	@Override
	public void logCommon(String loggerName, Object text) {
		System.out.println("COMMON: " + loggerName + " " + text);
	}

}
