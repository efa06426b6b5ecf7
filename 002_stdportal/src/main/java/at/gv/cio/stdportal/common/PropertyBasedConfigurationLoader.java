package at.gv.cio.stdportal.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class PropertyBasedConfigurationLoader {

  public static Properties loadProperties(URL customConfigUrl, URL defaultConfigUrl,
      String filename)
      throws Exception {
    return loadProperties(null, customConfigUrl, defaultConfigUrl, filename);
  }

  public static Properties loadProperties(URL hostSpecificConfigUrl, URL customConfigUrl,
      URL defaultConfigUrl, String filename)
      throws Exception {
    URL defaultLocation = new URL(defaultConfigUrl, filename);
    URL customLocation  = null;
    URL hostSpecificLocation  = null;
    if (null != customConfigUrl) {
      customLocation = new URL(customConfigUrl, filename);
    }
    if (null != hostSpecificConfigUrl) {
      hostSpecificLocation = new URL(hostSpecificConfigUrl, filename);
    }
    Properties properties = loadProperties(hostSpecificLocation, customLocation, defaultLocation);
    return properties;
  }
  
  /**
   * This method tries to load the default, custom and host specific properties,
   * merges them and returns the merged properties. More specific properties
   * override the less specific ones. If none of the properties can be loaded
   * an Exception will be thrown.
   *
   * @param hostSpecificUrl
   * @param customUrl
   * @param defaultUrl
   */
  private static Properties loadProperties(URL hostSpecificUrl, URL customUrl, URL defaultUrl)
      throws Exception {

    Properties mergedProperties = loadAndMerge(defaultUrl, null);
    mergedProperties = loadAndMerge(customUrl, mergedProperties);
    mergedProperties = loadAndMerge(hostSpecificUrl, mergedProperties);

    if (mergedProperties == null) {
      throw new Exception("No properties found for files " + (hostSpecificUrl == null ? "null" : hostSpecificUrl.toString()) 
          + "; " + (customUrl == null ? "null" : customUrl.toString()) + "; " +  (defaultUrl == null ? "null" : defaultUrl.toString()));
    }

    return mergedProperties;
  }

  /**
   * Loads the properties for addingUrl, combines it with the already read ones.
   *
   * @param addingUrl
   * @param currentProperties
   */
  private static Properties loadAndMerge(URL addingUrl, Properties currentProperties) {

    Properties retValue = null;

    Properties newProperties = null;

    if (addingUrl != null) {
      newProperties = loadPropertiesUrl(addingUrl);
    }

    // Does addingUrl exist
    if (newProperties == null) {
      return currentProperties;
    } else {
      // Are there already read properties?
      if (currentProperties == null) {
        // No
        retValue = newProperties;
      } else {
        // Yes
        retValue = combineProperties(newProperties, currentProperties);
      }
    }

    return retValue;
  }

  /**
   * This method tries to load properties from a URL. If the file doesn't
   * exist, null will be returned
   *
   * @param url
   */
  private static Properties loadPropertiesUrl(URL url) {
    try {
      Properties properties = new Properties();
      InputStream input;

      input = url.openStream();

      properties.load(input);
      input.close();
      return properties;
    } catch (IOException e1) {
      return null;
    }
  }

  /**
   * This method combines two properties. customProperties overrides defaultProperties
   * 
   * @param customProperties
   * @param defaultProperties
   */
  private static Properties combineProperties(Properties customProperties, Properties defaultProperties) {
    String name;
    String value;
    Properties target = new Properties();
    target.putAll(defaultProperties);
    final Enumeration names = customProperties.propertyNames();
    while (names.hasMoreElements()) {
      name = (String) names.nextElement();
      value = customProperties.getProperty(name);
      target.setProperty(name, value);
    }
    return target;
  }
  
}
