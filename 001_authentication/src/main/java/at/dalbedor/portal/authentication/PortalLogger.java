package at.dalbedor.portal.authentication;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.transaction.TransactionContext;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

/**
 * The class <code>PortalLogger</code> implements the PvpLogger and does nothing.
 *
 */
public class PortalLogger implements PvpLogger {

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#debug(java.lang.String, java.lang.Object)
	 */
	@Override
	public void debug(String loggerName, Object text) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#debug(java.lang.String, java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void debug(String loggerName, Object text, Throwable throwable) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#error(java.lang.String, java.lang.Object)
	 */
	@Override
	public void error(String loggerName, Object text) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#error(java.lang.String, java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void error(String loggerName, Object text, Throwable throwable) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#fatal(java.lang.String, java.lang.Object)
	 */
	@Override
	public void fatal(String loggerName, Object text) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#fatal(java.lang.String, java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void fatal(String loggerName, Object text, Throwable throwable) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#info(java.lang.String, java.lang.Object)
	 */
	@Override
	public void info(String loggerName, Object text) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#info(java.lang.String, java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void info(String loggerName, Object text, Throwable throwable) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#init(java.net.URL, java.net.URL, java.net.URL, at.gv.cio.stdportal.common.CommonContext)
	 */
	@Override
	public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext context) throws IOException {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#initForTransaction(javax.servlet.http.HttpServletRequest, at.gv.cio.stdportal.transaction.TransactionContext)
	 */
	@Override
	public void initForTransaction(HttpServletRequest request, TransactionContext transactionContext) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#isDebugEnabled(java.lang.String)
	 */
	@Override
	public boolean isDebugEnabled(String loggerName) {
		return false;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#isInfoEnabled(java.lang.String)
	 */
	@Override
	public boolean isInfoEnabled(String loggerName) {
		return false;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#warn(java.lang.String, java.lang.Object)
	 */
	@Override
	public void warn(String loggerName, Object text) {
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.logging.PvpLogger#warn(java.lang.String, java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void warn(String loggerName, Object text, Throwable throwable) {
	}

	@Override
	public void logCommon(String mandateId, Object processIdentifier) {
	}

}
