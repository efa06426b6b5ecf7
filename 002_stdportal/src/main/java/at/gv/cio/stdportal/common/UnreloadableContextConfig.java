/*
 * Reads unreloadable.context.properties from the custom and default URLs only, with no
 * host-specific location. From it the constructor derives a log level and a session storage class
 * name. The level is pushed into the logger passed in during construction, so later messages
 * through that logger are filtered by it. The log methods write straight to the servlet context.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.logging.PvpLogger;

import java.net.URL;

import javax.servlet.ServletContext;

public class UnreloadableContextConfig extends AbstractPortalConfig {

  private static final String LOG_LEVEL = "LOG_LEVEL";
  private static final String SESSION_STORAGE_CLASS_NAME = "SESSION_STORAGE_CLASS_NAME";
  private static final String CONFIG_FILE = "unreloadable.context.properties";
  public static final String DEFAULT_SESSION_STORAGE_CLASS_NAME = "at.gv.cio.stdportal.storageservice.StdPortalInMemorySessionStorage";
  

  private ServletContext servletContext;
  private LogLevel logLevel;
  private UnreloadableContextLogger logger;
  private String sessionStorageClassName;
  
  public UnreloadableContextConfig(ServletContext servletContext, URL customConfigUrl, URL defaultConfigUrl,
      UnreloadableContextLogger logger) {
    this.servletContext = servletContext;
    this.logger = logger;
    try {
      super.init(null, customConfigUrl, defaultConfigUrl, CONFIG_FILE);
      try {
        // A missing level, or an unknown name that makes valueOf throw, ends as ERROR; for example
        // "debug" in lower case does not match and yields ERROR.
        String level = getStringPropertyErrorIfNotAvailable(LOG_LEVEL);
        if (null != level) {
          logLevel = LogLevel.valueOf(level);
        } else {
          logLevel = LogLevel.ERROR;
        }
      } catch (Exception e) {
        logLevel = LogLevel.ERROR;
      }
      this.logger.setLogLevel(logLevel);
      sessionStorageClassName = getStringPropertyErrorIfNotAvailable(SESSION_STORAGE_CLASS_NAME);
      // A blank or absent name falls back to the in-memory default class.
      if (null == sessionStorageClassName || sessionStorageClassName.isEmpty()) {
        sessionStorageClassName = DEFAULT_SESSION_STORAGE_CLASS_NAME;
        error("session storage class name property not found - use default implementation " + DEFAULT_SESSION_STORAGE_CLASS_NAME);
      }
    } catch (Exception e) {
        // Failures outside the level parsing are only logged, so fields assigned after the failing
        // step stay null.
        error("Cannot init UnreloadableContextConfig", e);
      }
      
  }

  protected void log(String msg) {
    servletContext.log(msg);
  }
  
  protected void log(String msg, Exception e) {
    servletContext.log(msg, e);
  }

  public ServletContext getServletContext() {
    return servletContext;
  }

  public LogLevel getLogLevel() {
    return logLevel;
  }

  @Override
  public PvpLogger getLogger() {
    return logger;
  }

  @Override
  public String getLoggerName() {
    return "pfpportal";
  }

  public String getSessionStorageClassName() {
    return sessionStorageClassName;
  }

}
