/*
 * Wraps another PvpLogger, whose class is named by BASE_LOGGER_IMPL in
 * appSpecificLogger.properties. At transaction start, initForTransaction matches the request URI
 * against the patterns of each ApplicationLogConfig and stores the first matching config in the
 * TransactionContext. When the current transaction is flagged to be logged separately, each
 * logging call first writes a copy to the base logger under "<app logger name>.<loggerName>".
 * Every call then writes to the base logger under the plain name. For flagged transactions, debug
 * and info are reported as enabled whatever the base logger's levels are.
 */
package at.gv.cio.stdportal.logging.log4j.appspecific;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

public class AppSpecificPvpLogger implements PvpLogger {

	/**
	 * Created reflectively in init; until then it is null and no call can be forwarded.
	 */
	protected PvpLogger baseLogger = null;
	private AppSpecificPvpLoggerConfig config;
	@Override
	public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext context) throws IOException {
		
		// Passes no host-specific location, so the wrapper's own settings come only from the
		// custom and default locations.
		config = new AppSpecificPvpLoggerConfig(customConfigUrl, defaultConfigUrl, "appSpecificLogger.properties");
		String wrappedClassName = config.getWrappedClassName();
		try {
			// The named class needs a public no-argument constructor; any reflection or cast
			// failure becomes an IOException.
			Class<?> forName = Class.forName(wrappedClassName);
			baseLogger = (PvpLogger) forName.newInstance();
		} catch (Exception e) {
			throw new IOException("CRUCIAL: Problem with initialising Logger infrastructure, please contact administration or Exampleco team", e);
		}
        // Until this point config warnings go to the config's startup logger; from here on they go
        // through this wrapper.
        getConfig().setLogger(this);
		// The base logger is initialised last and receives all three locations, including the
		// host-specific one.
		baseLogger.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, context);
	}
	
	@Override
	public void initForTransaction(HttpServletRequest request, TransactionContext transactionContext) {
		// When no config set matches, the transaction context is left unchanged.
		ApplicationLogConfig cs = getRequestApplicationConfigSet(request);
		if (cs != null) {
			transactionContext.setAppSpecificPvpLogger(cs);
		}
		// The base logger always gets its per-transaction setup, after the application config has
		// been stored.
		baseLogger.initForTransaction(request, transactionContext);
	}

	private ApplicationLogConfig getRequestApplicationConfigSet(HttpServletRequest request) {
		String uri = request.getRequestURI();
		ApplicationLogConfig[] configs = getConfig().getApplicationLogConfigSets();
		// Sets are tried in the order configured in APPLICATION_LOG_CONFIG, so for overlapping
		// patterns the earlier set wins.
		for (ApplicationLogConfig config : configs) {
			if (isInConfigSet(uri, config)) {
				return config;
			} 
		}
		return null;
	}

	private boolean isInConfigSet(String uri, ApplicationLogConfig config) {
		String[] regExps = config.getUriRegExpList();
		for (String regExp : regExps) {
			// The whole URI must match. "/apptest/TestApplication/.*" matches
			// "/apptest/TestApplication/start" but not "/x/apptest/TestApplication/start".
			if (uri.matches(regExp)) {
				return true;
			}			
		}
		return false;
	}

	@Override
	public void debug(String loggerName, Object text) {
		// The copy is written only when debug counts as enabled, which includes the
		// flagged-transaction override. The plain call below always runs, and the base logger
		// applies its own filtering to it.
		if (isDebugEnabled(loggerName)) {
			if (isToBeLoggedSeperate()) {
				// Relies on the flagged context holding a config set. With logger name "testApp"
				// and loggerName "pfpportal.common", the copy goes to "testApp.pfpportal.common".
				ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
				String addToLogger = configSet.getLoggerName();
				baseLogger.debug(addToLogger+"."+loggerName, text);
			}
		}
		baseLogger.debug(loggerName, text);
	}

	@Override
	public void debug(String loggerName, Object text, Throwable throwable) {
		if (isDebugEnabled(loggerName)) {
			if (isToBeLoggedSeperate()) {
				ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
				String addToLogger = configSet.getLoggerName();
				baseLogger.debug(addToLogger+"."+loggerName, text, throwable);
			}
		}
		baseLogger.debug(loggerName, text, throwable);
	}

	@Override
	public void error(String loggerName, Object text) {
		// Error, fatal, warn and logCommon write the copy without any level check; only debug and
		// info are gated.
		if (isToBeLoggedSeperate()) {
			ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
			String addToLogger = configSet.getLoggerName();
			baseLogger.error(addToLogger+"."+loggerName, text);
		}
		baseLogger.error(loggerName, text);
	}

	@Override
	public void error(String loggerName, Object text, Throwable throwable) {
		if (isToBeLoggedSeperate()) {
			ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
			String addToLogger = configSet.getLoggerName();
			baseLogger.error(addToLogger+"."+loggerName, text, throwable);
		}
		baseLogger.error(loggerName, text, throwable);
	}

	@Override
	public void fatal(String loggerName, Object text) {
		if (isToBeLoggedSeperate()) {
			ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
			String addToLogger = configSet.getLoggerName();
			baseLogger.fatal(addToLogger+"."+loggerName, text);
		}
		baseLogger.fatal(loggerName, text);
	}

	@Override
	public void fatal(String loggerName, Object text, Throwable throwable) {
		if (isToBeLoggedSeperate()) {
			ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
			String addToLogger = configSet.getLoggerName();
			baseLogger.fatal(addToLogger+"."+loggerName, text, throwable);
		}
		baseLogger.fatal(loggerName, text, throwable);
	}

	@Override
	public void info(String loggerName, Object text) {
		if (isInfoEnabled(loggerName)) {
			if (isToBeLoggedSeperate()) {
				ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
				String addToLogger = configSet.getLoggerName();
				baseLogger.info(addToLogger+"."+loggerName, text);
			}
		}
		baseLogger.info(loggerName, text);
	}

	@Override
	public void info(String loggerName, Object text, Throwable throwable) {
		if (isInfoEnabled(loggerName)) {
			if (isToBeLoggedSeperate()) {
				ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
				String addToLogger = configSet.getLoggerName();
				baseLogger.info(addToLogger+"."+loggerName, text, throwable);
			}
		}
		baseLogger.info(loggerName, text, throwable);
	}

	@Override
	public boolean isDebugEnabled(String loggerName) {
		TransactionContext tc = getTransactionContext();
		if (tc != null) {
			// For a flagged transaction this returns true even if the base logger has debug
			// switched off for this name.
			if (tc.isToBeLoggedSeperate()) {
				// Special Logger for this Application, debug logging is ON 
				return true;
			}
		}
		return baseLogger.isDebugEnabled(loggerName);
	}

	@Override
	public boolean isInfoEnabled(String loggerName) {
		TransactionContext tc = getTransactionContext();
		if (tc != null) {
			if (tc.isToBeLoggedSeperate()) {
				// Special Logger for this Application, info logging is ON 
				return true;
			}
		}
		return baseLogger.isInfoEnabled(loggerName);
	}

	@Override
	public void warn(String loggerName, Object text) {
		if (isToBeLoggedSeperate()) {
			ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
			String addToLogger = configSet.getLoggerName();
			baseLogger.warn(addToLogger+"."+loggerName, text);
		}
		baseLogger.warn(loggerName, text);
	}

	@Override
	public void warn(String loggerName, Object text, Throwable throwable) {
		if (isToBeLoggedSeperate()) {
			ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
			String addToLogger = configSet.getLoggerName();
			baseLogger.warn(addToLogger+"."+loggerName, text, throwable);
		}
		baseLogger.warn(loggerName, text, throwable);
	}

	@Override
	public void logCommon(String loggerName, Object text) {
		if (isToBeLoggedSeperate()) {
			ApplicationLogConfig configSet = getTransactionContext().getAppSpecificPvpLogger();
			String addToLogger = configSet.getLoggerName();
			baseLogger.logCommon(addToLogger+"."+loggerName, text);
		}
		baseLogger.logCommon(loggerName, text);
	}
	
	protected AppSpecificPvpLoggerConfig getConfig() {
		return config;
	}

	/**
	 * Returns null when no manager instance exists; every per-transaction check then falls back to
	 * plain base-logger behaviour.
	 */
	protected TransactionContext getTransactionContext() {
		TransactionContextManager transactionContextManager = TransactionContextManager.getInstance();
		if (transactionContextManager == null) {
			return null;
		}
		return transactionContextManager.getTransactionContext();
	}
	
	/**
	 * Shared by all logging methods. Without a transaction context nothing is copied.
	 */
	private boolean isToBeLoggedSeperate() {
		TransactionContext tc = getTransactionContext();
		if (tc != null) {
			return tc.isToBeLoggedSeperate();
		}
		return false;
	}
	
	
	/**
	 * Prints true, because the trailing .* covers the rest of the path under the same whole-string
	 * matching used by isInConfigSet.
	 */
	public static void main(String[] args) {
		String reg = "/apptest/TestApplication/.*";
		String uri = "/apptest/TestApplication/start";
		System.out.println(uri.matches(reg));
	}
}
