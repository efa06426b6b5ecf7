/*
 * Loads one named properties file through PropertyBasedConfigurationLoader from up to three
 * locations and keeps the result for lookups. The constructor stores the logger and logger name
 * before calling init. init records the custom and default URLs, which later appear in
 * missing-value messages. Any load failure leaves an empty Properties object, so isValid reports
 * false both for a failed load and for an empty file.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.Set;

/**
 * Base class for configuration handling
 * based on property files within specified configuration directory
 */
public class PropertyBasedConfiguration extends AbstractLoggerUser {

  /**
   * User location for configs, i.e. service dispatcher
   */
  private URL customConfigUrl;
  
  /**
   * very last default for all portal instances
   */
  private URL defaultConfigUrl;
  
  private final String loggerName;
  
  private final PvpLogger logger;

  private File cfgFile;

  private Properties properties;

  public PropertyBasedConfiguration(URL hostSpecificConfgUrl, URL customConfigUrl, URL defaultConfigUrl,
      String langFileName, PvpLogger logger, String loggerName) throws IOException {
    this.logger = logger;
    this.loggerName = loggerName;
    init(hostSpecificConfgUrl, customConfigUrl, defaultConfigUrl, langFileName);
  }

  protected void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, String configFileName)
      throws IOException {
    this.customConfigUrl = customConfigUrl;
    this.defaultConfigUrl = defaultConfigUrl;
    // Only the bare file name is wrapped here, so getConfigFile's path in messages is this name,
    // not a resolved location.
    cfgFile = new File(configFileName);
    
    try {
      Properties configProp = PropertyBasedConfigurationLoader
          .loadProperties(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, configFileName);
      setProperties(configProp);
    } catch (Exception e) {
      // no properties could be loaded, fall back to empty properties
      setProperties(new Properties());
    }
  }

  private void setProperties(Properties configProp) {
    this.properties = configProp;
    
  }

  public Properties getProperties() {
    return properties;
  }

  @Override
  public PvpLogger getLogger() {
    return logger;
  }
  
  @Override
  public String getLoggerName() {
    return loggerName;
  }
      
  public File getConfigFile() {
    return cfgFile;
  }
  
  public boolean isValid() {
    Properties prop = this.getProperties();
    if (null == prop) {
      return false;
    }
    return prop.size() > 0;
  }
  
  /**
   * Returns the value trimmed. A missing or blank value is logged at info with both searched URLs
   * and returned unchanged: for example "  " comes back as "  ", and an absent key comes back as
   * null.
   */
  protected String getStringPropertyInfoIfNotAvailable(String propertyName, String additionalMessage) {
    String value = getProperties().getProperty(propertyName);
    if (null == value || 0 == value.trim().length()) {
      info("No value defined for property \"" + propertyName + "\". ("+ getConfigFile().getPath() +", neither in "
          + customConfigUrl + " nor in " + defaultConfigUrl + ") " + additionalMessage);
    } else {
      value = value.trim();
    }
    return value;
  }

  /**
   * Returns the key set of the loaded Properties, which is a live view and not a copy.
   */
  public Set<?> getKeys() {
    return getProperties().keySet();
  }
  
}
