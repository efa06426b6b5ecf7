/*
 * Builds the servlet-context logger and its configuration, then creates the session storage
 * service named in that configuration. The logger is created first because the config constructor
 * receives it and sets its level. If the configured class cannot be instantiated, the fixed
 * default class is tried. If that also fails, only an error is logged and getStorageService
 * returns null.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.storageservice.StdPortalStorageService;

import java.lang.reflect.Constructor;
import java.net.URL;

import javax.servlet.ServletContext;

public class UnreloadableContext {

  private static final String ERR_MSG = "cannot create storage service instance for class ";
  private UnreloadableContextConfig config;
  private UnreloadableContextLogger logger;
  private StdPortalStorageService storageService;

  public UnreloadableContext(ServletContext servletContext, URL customConfigUrl, URL defaultConfigUrl) {
    logger = new UnreloadableContextLogger(servletContext);
    config = new UnreloadableContextConfig(servletContext, customConfigUrl, defaultConfigUrl, logger);
    
    getLogger().info(getLoggerName(), "create storage service instance " + getConfig().getSessionStorageClassName());
    if (!createStorageServiceInstance(getConfig().getSessionStorageClassName())) {
      getLogger().warn(getLoggerName(), "create storage service instance " + getConfig().getSessionStorageClassName() + " not successful. create default storage service instance "
          + UnreloadableContextConfig.DEFAULT_SESSION_STORAGE_CLASS_NAME);
      if (!createStorageServiceInstance(UnreloadableContextConfig.DEFAULT_SESSION_STORAGE_CLASS_NAME)) {
        getLogger().error(getLoggerName(), "cannot create default storage service instance - " + UnreloadableContextConfig.DEFAULT_SESSION_STORAGE_CLASS_NAME);
      } else {
        getLogger().info(getLoggerName(), "storage service instance " + UnreloadableContextConfig.DEFAULT_SESSION_STORAGE_CLASS_NAME + " created!");
      }
    } else {
      getLogger().info(getLoggerName(), "storage service instance " + getConfig().getSessionStorageClassName() + " created!");
    }
  }

  /**
   * Loads the class by name and needs a public constructor taking UnreloadableContextConfig. Any
   * failure, including a missing class or an instance that is not a StdPortalStorageService, is
   * logged and returns false without replacing storageService.
   */
  private boolean createStorageServiceInstance(String sessionStorageClassName) {
    try {
      Class<?> clazz = Class.forName(sessionStorageClassName);
      Constructor<?> constr = clazz.getConstructor(UnreloadableContextConfig.class);
      this.storageService = (StdPortalStorageService) constr.newInstance(getConfig());
      return true;
    } catch (Exception e) {
      getLogger().error(getLoggerName(), ERR_MSG + sessionStorageClassName, e);
      return false;
    }
  }

  public UnreloadableContextConfig getConfig() {
    return config;
  }

  public UnreloadableContextLogger getLogger() {
    return logger;
  }

  /**
   * Delegates to the config, which returns the fixed name "pfpportal".
   */
  public String getLoggerName() {
    return getConfig().getLoggerName();
  }

  public StdPortalStorageService getStorageService() {
    return storageService;
  }

}
