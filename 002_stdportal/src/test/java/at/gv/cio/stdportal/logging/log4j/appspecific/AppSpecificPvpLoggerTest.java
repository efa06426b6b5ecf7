/*
 * Checks that one AppSpecificPvpLogger, configured from a classpath folder, attaches an
 * app-specific logger to a transaction only when the request URI belongs to a configured
 * application. The same logger instance serves two transactions in turn. Its debug level follows
 * whichever request initForTransaction saw last, so each isDebugEnabled assertion must come right
 * after the call it checks.
 */
package at.gv.cio.stdportal.logging.log4j.appspecific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.lang.reflect.Proxy;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class AppSpecificPvpLoggerTest {

	@Test
	public void requestOfAConfiguredApplicationIsLoggedSeparately() throws Exception {
		URL config = getClass().getResource("/appspecific/");
		AppSpecificPvpLogger logger = new AppSpecificPvpLogger();
		// The same folder URL goes in as both URL arguments, and the other two arguments stay
		// null.
		logger.init(null, config, config, null);

		TransactionContext appTransaction = TransactionContextManager.getInstance().initTransactionContext();
		logger.initForTransaction(requestFor("/apptest/TestApplication/start"), appTransaction);
		// The logger name comes from the first path segment of the URI, apptest.
		assertEquals("apptest", appTransaction.getAppSpecificPvpLogger().getLoggerName());
		assertTrue(logger.isDebugEnabled("pfpportal.common"));

		TransactionContext otherTransaction = TransactionContextManager.getInstance().initTransactionContext();
		logger.initForTransaction(requestFor("/other/start"), otherTransaction);
		assertNull(otherTransaction.getAppSpecificPvpLogger());
		// Debug for pfpportal.common is off again after the unconfigured request, so the first
		// transaction's setting does not carry over.
		assertFalse(logger.isDebugEnabled("pfpportal.common"));
	}

	private static HttpServletRequest requestFor(final String uri) {
		// The proxy answers getRequestURI and returns null for every other method, so a call with
		// a primitive return type would fail with a NullPointerException.
		return (HttpServletRequest) Proxy.newProxyInstance(AppSpecificPvpLoggerTest.class.getClassLoader(),
				new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> "getRequestURI".equals(method.getName()) ? uri : null);
	}
}
