/*
 * Prints to standard output as "LEVEL: name text" instead of the servlet context log. It passes
 * null as the servlet context and overrides every output method, so the inherited servletContext
 * field is never read. Level filtering matches the parent, and the level defaults to ERROR. Unlike
 * the parent, logCommon here goes through info, so it is suppressed unless the level is INFO or
 * DEBUG.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.transaction.TransactionContext;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

public class UnreloadableContextSystemOutLogger extends UnreloadableContextLogger {

  public UnreloadableContextSystemOutLogger(){
    super(null);
  }

  @Override
  public void debug(String loggerName, Object text) {
    if (isDebugEnabled(loggerName)) {
      System.out.println("DEBUG: " + loggerName + " " + text);
    }
  }

  @Override
  public void debug(String loggerName, Object text, Throwable throwable) {
    if (isDebugEnabled(loggerName)) {
      System.out.println("DEBUG: " + loggerName + " " + text);
      // println prints only the throwable's toString, not its stack trace.
      System.out.println(throwable);
    }
  }

  @Override
  public void error(String loggerName, Object text) {
    System.out.println("ERROR: " + loggerName + " " + text);
  }

  @Override
  public void error(String loggerName, Object text, Throwable throwable) {
    System.out.println("ERROR: " + loggerName + " " + text);
    System.out.println(throwable);
  }

  @Override
  public void fatal(String loggerName, Object text) {
    System.out.println("FATAL: " + loggerName + " " + text);
  }

  @Override
  public void fatal(String loggerName, Object text, Throwable throwable) {
    System.out.println("FATAL: " + loggerName + " " + text);
    System.out.println(throwable);
  }

  @Override
  public void info(String loggerName, Object text) {
    if (isInfoEnabled(loggerName)) {
      System.out.println("INFO: " + loggerName + " " + text);
    }
  }

  @Override
  public void info(String loggerName, Object text, Throwable throwable) {
    if (isInfoEnabled(loggerName)) {
      System.out.println("INFO: " + loggerName + " " + text);
      System.out.println(throwable);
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
    // Warnings, like errors and fatals, print regardless of level.
    System.out.println("WARN: " + loggerName + " " + text);
  }

  @Override
  public void warn(String loggerName, Object text, Throwable throwable) {
    System.out.println("WARN: " + loggerName + " " + text);
    System.out.println(throwable);
  }

  @Override
  public void logCommon(String loggerName, Object text) {
    info(loggerName, text);
  }

}
