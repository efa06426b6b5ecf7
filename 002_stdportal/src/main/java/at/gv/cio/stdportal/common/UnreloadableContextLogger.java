/*
 * Implements PvpLogger by writing each message to the servlet context log as "name [LEVEL] text".
 * Only debug and info output is filtered by the current level: warn, error and fatal are always
 * written, and logCommon always writes under the INFO tag. The level starts at ERROR until
 * setLogLevel is called, which UnreloadableContextConfig does during its construction. The two
 * init hooks do nothing.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.transaction.TransactionContext;

import java.io.IOException;
import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class UnreloadableContextLogger implements PvpLogger {

  private ServletContext servletContext;
  private LogLevel logLevel = LogLevel.ERROR;

  public UnreloadableContextLogger(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  @Override
  public void debug(String loggerName, Object text) {
    if (isDebugEnabled(loggerName)) {
      servletContext.log(loggerName + " [DEBUG] " + text);
    }
  }

  @Override
  public void debug(String loggerName, Object text, Throwable throwable) {
    if (isDebugEnabled(loggerName)) {
      servletContext.log(loggerName + " [DEBUG] " + text, throwable);
    }
  }

  @Override
  public void error(String loggerName, Object text) {
    servletContext.log(loggerName + " [ERROR] " + text);
  }

  @Override
  public void error(String loggerName, Object text, Throwable throwable) {
    servletContext.log(loggerName + " [ERROR] " + text, throwable);
  }

  @Override
  public void fatal(String loggerName, Object text) {
    servletContext.log(loggerName + " [FATAL] " + text);
  }

  @Override
  public void fatal(String loggerName, Object text, Throwable throwable) {
    servletContext.log(loggerName + " [FATAL] " + text, throwable);
  }

  @Override
  public void info(String loggerName, Object text) {
    if (isInfoEnabled(loggerName)) {
      servletContext.log(loggerName + " [INFO] " + text);
    }
  }

  @Override
  public void info(String loggerName, Object text, Throwable throwable) {
    if (isInfoEnabled(loggerName)) {
      servletContext.log(loggerName + " [INFO] " + text, throwable);
    }
  }

  @Override
  public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext context)
      throws IOException {
    // do nothing
    
  }

  @Override
  public void initForTransaction(HttpServletRequest request, TransactionContext transactionContext) {
    // do nothing
  }

  @Override
  public boolean isDebugEnabled(String loggerName) {
    return getLogLevel().compareTo(LogLevel.DEBUG) == 0;
  }

  @Override
  public boolean isInfoEnabled(String loggerName) {
    return getLogLevel().compareTo(LogLevel.INFO) == 0
        || getLogLevel().compareTo(LogLevel.DEBUG) == 0;
  }

  @Override
  public void warn(String loggerName, Object text) {
    servletContext.log(loggerName + " [WARN] " + text);
  }

  @Override
  public void warn(String loggerName, Object text, Throwable throwable) {
    servletContext.log(loggerName + " [WARN] " + text, throwable);
  }

  @Override
  public void logCommon(String loggerName, Object text) {
    servletContext.log(loggerName + " [INFO] " + text);
  }

  public LogLevel getLogLevel() {
    return logLevel;
  }

  /**
   * Takes effect for all later calls. A null level makes the is-enabled checks throw a
   * NullPointerException.
   */
  public void setLogLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
  }

}
