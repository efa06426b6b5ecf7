package at.gv.cio.stdportal.logging;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.transaction.TransactionContext;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

public interface PvpLogger {
  
  /** Init the pvp version of the logger.
   * The file pvplogger.properties is looked up in the host specific, custom and default config locations.
   * 
   * @param hostSpecificConfigUrl a config Url that is specific to a portal host
   * @param customConfigUrl a config Url for the portal customisation project
   * @param defaultConfigUrl the url for the default config
   * @param commonContext the common context used by the system.
   * @throws IOException 
   */
  public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext commonContext) throws IOException;
  
  
  /**
   * returns true if the debug log level is enabled in the logger with the specified name.
   * 
   * @param loggerName
   * @return true if debug logging has been configured for that loggername
   */
  public boolean isDebugEnabled(String loggerName);


  /**
   * returns true if the info log level is enabled in the logger with the specified name.
   * 
   * @param loggerName
   * @return true if info logging has been configured for that loggername
   */
  public boolean isInfoEnabled(String loggerName);


  /**
   * initializes the logger for a transaction from the request and the transaction context.
   */
  public void initForTransaction(HttpServletRequest req, TransactionContext transactionContext);
  
  /** plain message for a pvp logger with the level debug
   * @param text
   */
  public void debug(String loggerName, Object text);
  
  /** message for a pvp logger with trace to be logged with level debug
   * @param text
   */
  public void debug(String loggerName, Object text, Throwable throwable);
  
  /** plain message for a pvp logger with the level error
  * @param text
  */
  public void error(String loggerName, Object text);
 
  /** message for a pvp logger with trace to be logged with level error
   * @param text
   */
  public void error(String loggerName, Object text, Throwable throwable);
 
  /** plain message for a pvp logger with the level fatal
   * @param text
   */
  public void fatal(String loggerName, Object text);
 
  /** message for a pvp logger with trace to be logged with level fatal
   * @param text
   */
  public void fatal(String loggerName, Object text, Throwable throwable);
  
  /** plain message for a pvp logger with the level info
   * @param text
   */
  public void info(String loggerName, Object text);
 
  /** message for a pvp logger with trace to be logged with level info
   * @param text
   */
  public void info(String loggerName, Object text, Throwable throwable);
  
  /** plain message for a pvp logger with the level warn
   * @param text
   */
  public void warn(String loggerName, Object text);
 
  /** message for a pvp logger with trace to be logged with level warn
   * @param text
   */
  public void warn(String loggerName, Object text, Throwable throwable);
  
  /** 
   * log a common message without the transaction id prefix.
   * @param loggerName
   * @param text
   */
  public void logCommon(String loggerName, Object text);
}
