/*
 * Reads a logger-name prefix from a properties file and takes a text encoder from the common
 * context, then turns each level call into one or more calls to abstract prim* methods that a
 * subclass binds to a real backend. init must run first. Each message goes out under the full
 * logger name (prefix plus the caller's name), with a text prefix holding the current transaction
 * id followed by the encoded text. Calls with a Throwable log the text line and then make one
 * further call per stack-trace line, all with the same prefix and name.
 */
package at.gv.cio.stdportal.logging;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.common.PortalUrlFinder;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/** abstract implementation of some PvpLogger functions.<br/>Note that this implementation works with &lt;&lt;String,Object&gt;&gt; logger name definitions.
 * instead of using java.util.logging.Logger objects
 */
public abstract class AbstractPvpLogger implements PvpLogger {

  /**
   * Prepended to every logger name passed to the prim* methods; until init succeeds it is null and
   * Java string concatenation yields names like "null" followed by the caller's name.
   */
  protected String loggerNamePrefix;
  /**
   * Used until init replaces it with the encoder from the common context.
   */
  protected LogTextEncoder logTextEncoder = new DummyLogTextEncoder();
  
	@Override
	public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext commonContext) throws IOException {
		try {

		  // Which of the three locations supplies pvplogger.properties is decided by
		  // PortalUrlFinder.
		  URL confUrl = PortalUrlFinder.findSingularUrlInPaths(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, "pvplogger.properties");
		  
			Properties p = new Properties();
	    InputStream is = null; 
	    try {
	      is = confUrl.openStream();
	      p.load(is);
	    } finally {
	      if (is != null){
	        is.close();
	      }
	    }
	    
      // The encoder is replaced before the prefix is checked, so a rejected prefix still leaves
      // the new encoder in place even though init fails.
      this.logTextEncoder = commonContext.getConfig().getLogTextEncoder();
	    
      loggerNamePrefix = p.getProperty("LOGGER_NAME_PREFIX");
	    
	    // A blank value counts as missing: "  " trims to "" and is rejected.
	    if ((null == loggerNamePrefix) || ("".equals(loggerNamePrefix.trim()))) {
	      throw new RuntimeException("Property LOGGER_NAME_PREFIX from " + confUrl + " is undefined or has no value!");
	    }
		} catch (Exception e) {
		   String errMsg = "FATAL: UNABLE TO INITIALIALIZE LOGGING!!!! SEE stacktrace below! Please reconfigure!!!";
		   System.out.println(errMsg);
		   System.err.println(errMsg);
		   e.printStackTrace();
		   e.printStackTrace(System.out);
		   e.printStackTrace(System.err);
		   throw new RuntimeException(errMsg, e);
		}
	}
	
  protected String getMessagePrefix() {
    TransactionContext transContext = getTransactionContext();
    return getMessagePrefix(transContext);
  }

  /**
   * Example: transaction id "t1" gives "t1 "; a null context or a null id gives
   * "NoTransactionIdFound: ".
   */
  public String getMessagePrefix(TransactionContext transContext) {
    String transId;
    if ((null != transContext) && (null != (transId = transContext.getTransactionId()))) {
      return transId + " ";
    } else {
      return "NoTransactionIdFound: ";
    }
  }

	/**
	 * With no manager instance this returns null, which getMessagePrefix turns into the no-id
	 * prefix.
	 */
	protected TransactionContext getTransactionContext() {
		TransactionContextManager transactionContextManager = TransactionContextManager.getInstance();
		if (transactionContextManager == null) {
			return null;
		}
		return transactionContextManager.getTransactionContext();

	}

	/**
	 * Prints the throwable into an in-memory writer and splits the text into lines, one list entry
	 * per printed line.
	 */
	protected List<String> getStackTrace(Throwable throwable) {
		try {
			List<String> rV = new ArrayList<String>();

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			pw.close();
			sw.close();
			StringReader sr = new StringReader(sw.toString());
			BufferedReader br = new BufferedReader(sr);

			String nextLine = br.readLine();

			while (nextLine != null) {
				rV.add(nextLine);
				nextLine = br.readLine();
			}
			return rV;
		} catch (IOException e) {
			// Goes through this logger's own fatal, so "pfpportal.common" also gets the configured
			// prefix and the transaction-id prefix.
			this.fatal("pfpportal.common", "Internal Error. IOException occured while generating stack trace. (" + e.getMessage()
					+ ")");
			return new ArrayList<String>();
		}
	}

	@Override
	public boolean isDebugEnabled(String loggerName) {
		// The level is checked under the full prefixed name, the same name the debug methods log
		// under.
		return this.primIsDebugEnabled(loggerNamePrefix + loggerName);
	}
	
  @Override
  public boolean isInfoEnabled(String loggerName) {
    return this.primIsInfoEnabled(loggerNamePrefix + loggerName);
  }

	/** log a message with a configurable prefix.
	 */
	@Override
	public void debug(String loggerName, Object text) {
			// Only the caller's text passes through the encoder; the transaction prefix is added
			// unencoded. Example: prefix "app.", name "auth", text "x", transaction "t1" gives
			// primDebug("app.", "auth" joined as "app.auth", "t1 " + encode("x")).
			primDebug(loggerNamePrefix + loggerName, getMessagePrefix() + encode(text));
	}

	public String encode(Object text) {
	  return this.logTextEncoder.encode(text);
	}

	@SuppressWarnings("rawtypes")
  @Override
	public void debug(String loggerName, Object text, Throwable throwable) {
	  // Prefix and full name are computed once, so the message line and every stack line carry the
	  // same transaction id.
	  String prefix = this.getMessagePrefix();
	  String completeLoggerName = loggerNamePrefix + loggerName;
		primDebug(completeLoggerName, prefix + encode(text));
		Iterator i = getStackTrace(throwable).iterator();
		while (i.hasNext()) {
			// Each stack line is encoded and logged as a separate call, so a trace of N lines
			// gives N+1 debug entries.
			primDebug(completeLoggerName, prefix + encode(i.next()));
		}

	}

  @Override
  public void info(String loggerName, Object text) {
    primInfo(loggerNamePrefix + loggerName, getMessagePrefix() + encode(text));
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void info(String loggerName, Object text, Throwable throwable) {
    // Same layout as the debug variant with a Throwable, at info level; the warn, error and fatal
    // variants below follow it too.
    String prefix = this.getMessagePrefix();
    String completeLoggerName = loggerNamePrefix + loggerName;
    primInfo(completeLoggerName, prefix + encode(text));
    Iterator i = getStackTrace(throwable).iterator();
    while (i.hasNext()) {
      primInfo(completeLoggerName, prefix + encode(i.next()));
    }
  }

  @Override
  public void warn(String loggerName, Object text) {
    primWarn(loggerNamePrefix + loggerName, getMessagePrefix() + encode(text));
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void warn(String loggerName, Object text, Throwable throwable) {
    String prefix = this.getMessagePrefix();
    String completeLoggerName = loggerNamePrefix + loggerName;
    primWarn(completeLoggerName, prefix + encode(text));
    Iterator i = getStackTrace(throwable).iterator();
    while (i.hasNext()) {
      primWarn(completeLoggerName, prefix + encode(i.next()));
    }
  }

  @Override
  public void error(String loggerName, Object text) {
    primError(loggerNamePrefix + loggerName, getMessagePrefix() + encode(text));
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void error(String loggerName, Object text, Throwable throwable) {
    String prefix = this.getMessagePrefix();
    String completeLoggerName = loggerNamePrefix + loggerName;
    primError(completeLoggerName, prefix + encode(text));
    Iterator i = getStackTrace(throwable).iterator();
    while (i.hasNext()) {
      primError(completeLoggerName, prefix + encode(i.next()));
    }
  }

  @Override
  public void fatal(String loggerName, Object text) {
    primFatal(loggerNamePrefix + loggerName, getMessagePrefix() + encode(text));
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void fatal(String loggerName, Object text, Throwable throwable) {
    String prefix = this.getMessagePrefix();
    String completeLoggerName = loggerNamePrefix + loggerName;
    primFatal(completeLoggerName, prefix + encode(text));
    Iterator i = getStackTrace(throwable).iterator();
    while (i.hasNext()) {
      primFatal(completeLoggerName, prefix + encode(i.next()));
    }
  }
  
  @Override
  public void logCommon(String loggerName, Object text) {
    // Unlike the level methods, no transaction-id prefix is added; only the encoded text is
    // logged, at info level.
    primInfo(loggerNamePrefix + loggerName, encode(text));
  }

  
  /**
   * Implementations receive names that already carry the configured prefix.
   */
  protected abstract boolean primIsInfoEnabled(String completeLoggerName);

  protected abstract boolean primIsDebugEnabled(String completeLoggerName);
  
  protected abstract void primDebug(String completeLoggerName, Object text);

	protected abstract void primError(String completeLoggerName, Object text);

	protected abstract void primFatal(String completeLoggerName, Object text);

	protected abstract void primInfo(String completeLoggerName, Object text);

	protected abstract void primWarn(String completeLoggerName, Object text);

  /**
   * Null until init has set a non-blank value.
   */
  public String getLoggerNamePrefix() {
    return loggerNamePrefix;
  }
  
}
