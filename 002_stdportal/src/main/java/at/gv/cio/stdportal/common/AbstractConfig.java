package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.logging.NamelessLogger;
import at.gv.cio.stdportal.tools.CopyStreamTool;
import at.gv.cio.stdportal.tools.FileUtils;
import at.gv.cio.stdportal.tools.NoFileUrlException;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Abstract basis for loading the configuration files
 */
public abstract class AbstractConfig implements NamelessLogger {

    /**
     * The properties in the custom configuration directory
     */
    protected Properties customProperties;

    /**
     * The properties in the default configuration directory
     */
    protected Properties defaultConfigProperties;

    /**
     * The properties in the configuration directory which are only defined for the current HOST
     */
    protected Properties hostSpecificProperties;
    /**
     * Directory of the custom config files
     */
    protected URL customConfigPathUrl;

    /**
     * Directory of the default config files
     */
    protected URL defaultConfigPathUrl;
    /**
     * Directory of the ONLY THIS HOST config files
     */
    protected URL hostSpecificConfigPathUrl;
    /**
     * Full filename as URL in the default directory
     */
    protected URL defaultConfigUrl;
    /**
     * Full filename as URL in the custom directory
     */
    protected URL customConfigUrl;
    /**
     * Full filename as URL in the hostSpecific directory
     */
    protected URL hostSpecificConfigUrl;

    /**
     * Converts the String value of the property into a Bool value. If the value is not
     * explicitly true or false or null an ERROR message will be written to the log
     * and null is returned.
     * This method supports the spelling with "yes"/"no" and "true"/"false"
     * (case is whatever you want).
     *
     * @param propertyValue the value of the property to read from. It may be null, in this case null will be returned.
     * @return null if the value is null, invalid or unset. The appropriate Boolean value if the property is set.
     */
    protected Boolean convertToBoolean(PropertyInformation propertyValue) {
        if (null == propertyValue)
            return null;
        String stringToConvert = propertyValue.getPropertyValue();
        final String lowerCaseValue = stringToConvert.trim().toLowerCase();
        if (0 == lowerCaseValue.length())
            return null;
        if ("true".equalsIgnoreCase(stringToConvert) || "yes".equalsIgnoreCase(stringToConvert)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(stringToConvert) || "no".equalsIgnoreCase(stringToConvert)) {
            return Boolean.FALSE;
        }

        // error if property is set but it's some other value
        error("Invalid format for boolean property \"" + propertyValue.getPropertyName() + "\" (" + propertyValue.getBaseUrl() + "). Value have to be true or false, but it is \"" + lowerCaseValue + "\"!");
        return null;
    }

    /**
     * Reads the boolean value of the required given property. Returns null if the property is not defined.
     * Writes an error message if the value of the property is invalid
     * (not null, "true", "yes", "false" or "no" (not case sensitive)).
     *
     * @param propertyName the name of the property to read from
     * @return null, if the property is not set or the value is invalid. The Boolean value of the property otherwise.
     */
    protected Boolean getBoolPropertyErrorIfNotAvailable(String propertyName) {
        final PropertyInformation info = this.getPropertyErrorIfNotAvailable(propertyName);
        return convertToBoolean(info);
    }

    /**
     * Reads the boolean value of the given property. Returns defaultBoolean if the property is not defined or invalid.
     * Writes a warn message if the property is not defined and an error message if the value of the property is invalid
     * (not null, "true", "yes", "false" or "no" (not case sensitive)).
     *
     * @param propertyName    the name of the property to read from
     * @param additionalMsg   a String which is appended to the final log entry to clarify what happens next
     * @param defaultBoolean  a boolean value that is used by default
     * @return defaultBoolean if the property is not set or the value is invalid. The Boolean value of the property otherwise.
     */
    protected Boolean getBoolPropertyWarningIfNotAvailable(String propertyName, final String additionalMsg, Boolean defaultBoolean) {
        //obtain the Boolean parameter
        Boolean boolValue = getBoolPropertyWarningIfNotAvailable(propertyName, additionalMsg);
        //and the the default value in case the original value is null
        if (boolValue == null) {
            return defaultBoolean;
        }
        return boolValue;
    }

    /**
     * Reads the boolean value of the given property. Returns null if the property is not defined.
     * Writes a warn message if the property is not defined and an error message if the value of the property is invalid
     * (not null, "true", "yes", "false" or "no" (not case sensitive)).
     *
     * @param propertyName  the name of the property to read from
     * @param additionalMsg a String which is appended to the final log entry to clarify what happens next
     * @return null, if the property is not set or the value is invalid. The Boolean value of the property otherwise.
     */
    protected Boolean getBoolPropertyWarningIfNotAvailable(String propertyName, final String additionalMsg) {
        final PropertyInformation info = this.getPropertyWarningIfNotAvailable(propertyName, additionalMsg);
        return convertToBoolean(info);
    }

    /**
     * Reads the boolean value of the given property. Returns null if the property is not defined.
     * Writes an info message if the property is not defined and an error message if the value of the property is invalid
     * (not null, "true", "yes", "false" or "no" (not case sensitive)).
     *
     * @param propertyName  the name of the property to read from
     * @param additionalMsg a String which is appended to the final log entry to clarify what happens next
     * @return null, if the property is not set or the value is invalid. The Boolean value of the property otherwise.
     */
    protected Boolean getBoolPropertyInfoIfNotAvailable(String propertyName, final String additionalMsg) {
        final PropertyInformation info = this.getPropertyInfoIfNotAvailable(propertyName, additionalMsg);
        return convertToBoolean(info);
    }

    /**
     * Ensures a required property and returns its value as integer
     *
     * @param propertyName the name of the property
     * @return the int value of the configured property; null if the property is missing or invalid
     */
    protected Integer getIntPropertyErrorIfNotAvailable(final String propertyName) {
        final PropertyInformation info = this.getPropertyErrorIfNotAvailable(propertyName);
        if (info == null)
            return null;

        final String stringValue = info.getPropertyValue();

        // converting to int
        try {
            return Integer.valueOf(stringValue);
        } catch (Exception e) {
            error("Invalid integer property value for property \"" + propertyName + "\" (" + info.getBaseUrl() + "). \"" + info.getPropertyValue() + "\" can not be converted into an integer value!");
            return null;

        }
    }

    /**
     * used to read an optional integer property
     *
     * @param propertyName the name of the property
     * @param additionalMessage a String which is appended to the final log entry to clarify what happens next
     * @return null if the property does not exist or is invalid. Returns the integer value otherwise
     */
    protected Integer getIntPropertyWarningIfNotAvailable(final String propertyName, final String additionalMessage) {
        final PropertyInformation info = this.getPropertyWarningIfNotAvailable(propertyName, additionalMessage);
        if (info == null)
            return null;

        final String stringValue = info.getPropertyValue();
        if (null == stringValue || 0 == stringValue.trim().length())
            return null;

        // converting to int
        try {
            return Integer.valueOf(stringValue);
        } catch (Exception e) {
            error("Invalid integer property value for property \"" + propertyName + "\" (" + info.getBaseUrl() + "). \"" + stringValue + "\" can not be converted into an integer value!");
            return null;
        }
    }

    /**
     * Obtain an integer parameter. If there is a warning
     * the default parameters are used
     *
     * @param propertyName  the name of the property
     * @param additionalMessage a String which is appended to the final log entry to clarify what happens next
     * @param defaultInt the default value for the att parameter in case the defined parameter is invalid
     * @return the parameter obtained
     */
    protected Integer getIntPropertyWarningIfNotAvailable(final String propertyName, final String additionalMessage, final Integer defaultInt) {
        //obtain the integer parameter
        Integer intVal = getIntPropertyWarningIfNotAvailable(propertyName, additionalMessage);

        if (intVal != null) {
            //the parameter was successfully obtained
            return intVal;
        }

        //use the default parameters
        warn("Using default value " + defaultInt.toString() + " for property " + propertyName);
        return defaultInt;
    }

    /**
     * used to read an optional integer property
     *
     * @param propertyName  the name of the property
     * @param additionalMessage a String which is appended to the final log entry to clarify what happens next
     * @return null if the property does not exist or is invalid. Returns the integer value otherwise
     */
    protected Integer getIntPropertyInfoIfNotAvailable(final String propertyName, final String additionalMessage) {
        final PropertyInformation info = this.getPropertyInfoIfNotAvailable(propertyName, additionalMessage);
        if (info == null) {
            return null;
        }

        final String stringValue = info.getPropertyValue();
        if (null == stringValue || 0 == stringValue.trim().length()) {
            return null;
        }

        // converting to int
        try {
            return Integer.valueOf(stringValue);
        } catch (Exception e) {
            error("Invalid integer property value for property \"" + propertyName 
                + "\" (" + info.getBaseUrl() + "). \"" + stringValue 
                + "\" can not be converted into an integer value!");
            return null;
        }
    }

    /**
     * Obtain an integer parameter. If there is a warning
     * the default parameters are used
     *
     * @param propertyName  the name of the property
     * @param additionalMessage a String which is appended to the final log entry to clarify what happens next
     * @param defaultInt the default value for the att parameter in case the defined parameter is invalid
     * @return the parameter obtained
     */
    protected Integer getIntPropertyInfoIfNotAvailable(final String propertyName, final String additionalMessage, final Integer defaultInt) {
        //obtain the integer parameter
        Integer intVal = getIntPropertyInfoIfNotAvailable(propertyName, additionalMessage);

        if (intVal != null) {
            //the parameter was successfully obtained
            return intVal;
        }

        //use the default parameters
        info("Using default value " + defaultInt.toString() + " for property " + propertyName);
        return defaultInt;
    }

    /**
     * Ensures a required property and returns its value as long
     *
     * @param propertyName the name of the property
     * @return the long value of the configured property; null if the property is missing or invalid
     */
    protected Long getLongPropertyErrorIfNotAvailable(String propertyName) {
        final PropertyInformation info = this.getPropertyErrorIfNotAvailable(propertyName);
        if (info == null) {
            return null;
        }

        String stringValue = info.getPropertyValue();

        // converting to long
        try {
            return Long.valueOf(stringValue);
        } catch (Exception e) {
            error("Invalid long property value for property \""
                + propertyName + "\" (" + info.getBaseUrl() + "). \""
                + stringValue + "\" can not be converted into a long value!");

            return null;
        }
    }

    /**
     * used to read an optional long property
     *
     * @param propertyName  the name of the property
     * @param additionalMessage a String which is appended to the final log entry to clarify what happens next
     * @return null if the property does not exist or is invalid. Returns the long value otherwise
     */
    protected Long getLongPropertyWarningIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation info = this.getPropertyWarningIfNotAvailable(propertyName, additionalMessage);
        if (info == null) {
            return null;
        }

        String stringValue = info.getPropertyValue();
        if (null == stringValue || 0 == stringValue.trim().length()) {
            return null;
        }

        // converting to long
        try {
            return Long.valueOf(stringValue);
        } catch (Exception e) {
            error("Invalid long property value for property \""
                + propertyName + "\" (" + info.getBaseUrl() + "). \"" +stringValue
                + "\" can not be converted into a long value!");
            return null;
        }
    }

    /**
     * Obtain a long parameter. If there is a warning the default parameters are used
     *
     * @param propertyName  the name of the property
     * @param additionalMessage a String which is appended to the final log entry to clarify what happens next
     * @param defaultLong the default value for the att parameter in case the defined parameter is invalid
     * @return the parameter obtained
     */
    protected Long getLongPropertyWarningIfNotAvailable(final String propertyName, final String additionalMessage, final Long defaultLong) {
        //obtain the long parameter
        Long longVal = getLongPropertyWarningIfNotAvailable(propertyName, additionalMessage);

        if (longVal != null) {
            //the parameter was successfully obtained
            return longVal;
        }

        //use the default parameters
        warn("Using default value " + defaultLong.toString() + " for property " + propertyName);
        return defaultLong;
    }

     /**
     * Ensures a required property and returns its value as Double
     *
     * @param propertyName the name of the property
     * @return the double value of the configured property; null if the property is missing or invalid
     */
    protected Double getDoublePropertyErrorIfNotAvailable(String propertyName) {
        final PropertyInformation info = this.getPropertyErrorIfNotAvailable(propertyName);
        if (info == null) {
            return null;
        }

        String stringValue = info.getPropertyValue();

        // converting to double
        try {
            return Double.valueOf(stringValue);
        } catch (Exception e) {
            error("Invalid double property value for property \""
                    + propertyName + "\" (" + info.getBaseUrl() + "). \""
                    + stringValue + "\" can not be converted into a double value!");

            return null;
        }
    }

    /**
     * used to read an optional double property
     *
     * @param propertyName  the name of the property
     * @param additionalMessage a String which is appended to the final log entry to clarify what happens next
     * @return null if the property does not exist or is invalid. Returns the double value otherwise
     */
    protected Double getDoublePropertyWarningIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation info = this.getPropertyWarningIfNotAvailable(propertyName, additionalMessage);
        if (info == null) {
            return null;
        }

        String stringValue = info.getPropertyValue();
        if (null == stringValue || 0 == stringValue.trim().length()) {
            return null;
        }

        // converting to double
        try {
            return Double.valueOf(stringValue);
        } catch (Exception e) {
            error("Invalid double property value for property \""
                    + propertyName + "\" (" + info.getBaseUrl() + "). \"" +stringValue
                    + "\" can not be converted into a double value!");
            return null;
        }
    }
    /** Returns an array of the lower case values for a list property.
     *
     * For example:
     * myList.0=Elem0
     * myList.1=Element1
     *
     * will return the values "elem0" and "element1"
     *
     * @param keyPrefix the common first part of all list properties
     * @return a String list containing all defined Values in lower case
     *
     * @see getPropertyStrArray
     * @see getPropertyStrMap
     */
    public String[] getLowerCasePropertyStrArray(String keyPrefix) {
        final String[] normalCase = getPropertyStrArray(keyPrefix);
        if (null == normalCase || 0 == normalCase.length)
            return new String[0];
        final String[] lowerCase=new String[normalCase.length];
        for(int i=0;i<normalCase.length;i++) {
            lowerCase[i] = normalCase[i].toLowerCase();
        }
        return lowerCase;
    }

    /**
     * Returns an array of values for a list property.
     *
     * For example:
     * myList.0=elem0
     * myList.1=element1
     *
     * will return the values "elem0" and "element1"
     *
     * @param keyPrefix the common first part of all list properties
     * @return a String list containing all defined Values
     *
     * @see getLowerCasePropertyStrArray
     * @see getPropertyStrMap
     */
    public String[] getPropertyStrArray(String keyPrefix) {

        info("Loading property ARRAY for the name prefix " + keyPrefix + "...");

        final Properties properties = this.findPropertyListForPrefix(keyPrefix);

        // gathering the propertynames
        final Enumeration<Object> keys = properties.keys();
        final List<String> sortedKeys = new ArrayList<String>();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.startsWith(keyPrefix)) {
                sortedKeys.add(key);
            }
        }
        Collections.sort(sortedKeys);

        String[] result = new String[sortedKeys.size()];

        info("Found " + sortedKeys.size() +" entries for the list property " + keyPrefix);

        // adding the list-entries in an alphabetical order and logging the values
        for (int i = 0; i < sortedKeys.size(); i++) {
            String key = sortedKeys.get(i);
            result[i] = properties.getProperty(key);
            if (result[i] != null)
                result[i] = result[i].trim();
            info("List Property: " + keyPrefix + '[' + i + "]=" + result[i] + "(propertyname=" + key + ')');
        }

        if (result.length == 1 && "".equals(result[0].trim())) {
            this.info(keyPrefix + ": The List Property was unset (only one empty element). Therefore we return an empty list.");
            return new String[0];
        }

        return result;
    }

    /**
     * Finds properties which have a propertyname that starts with keyPrefix.
     * The first file which contains properties with propertynames starting with
     * keyPrefix is used.
     * The search order is
     *
     * -host specific configuration directory (IP directory)
     * -custom configuration directory
     * -default configuration directory
     *
     * @param keyPrefix the prefix of the List property
     * @return a Properties object which is NEVER null. The default properties are returned when no matching properties are found.
     */
    protected Properties findPropertyListForPrefix(String keyPrefix) {

        if (findPropertyListForPrefixIn(this.hostSpecificProperties, keyPrefix)) {
            info("Found Propertylist ARRAY for the name prefix " + keyPrefix + " in URL: " + this.getHostSpecificConfigUrl());
            return this.hostSpecificProperties;
        }

        if (findPropertyListForPrefixIn(this.customProperties, keyPrefix)) {
            info("Found Propertylist ARRAY for the name prefix " + keyPrefix + " in URL: " + this.getCustomConfigUrl());
            return this.customProperties;
        }

        if (findPropertyListForPrefixIn(this.defaultConfigProperties, keyPrefix)) {
            info("Found Propertylist ARRAY for the name prefix " + keyPrefix + " in URL: " + this.getDefaultConfigUrl());
            return this.defaultConfigProperties;
        }

        info("Could not find any list property for the prefix \"" + keyPrefix + "\".");
        return this.defaultConfigProperties;
    }

    /**
     * Checks if there are any properties with a propertyname which starts with keyPrefix.
     *
     * @param props     the properties to check
     * @param keyPrefix the prefix of the List property
     * @return true when properties starting with keyPrefix are found, false otherwise.
     */
    protected boolean findPropertyListForPrefixIn(Properties props, String keyPrefix) {

        final Enumeration<Object> keys = props.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement().toString();
            if (key.startsWith(keyPrefix)) {
                return true;
            }
        }
        return false;
    }


    /** Returns a map of the values for a map-prefix.
     *
     * For example:
     * myList.sampleEntry=elem1
     * myList.otherEntry=element2
     *
     * with "myList." as prefix will return a HashMap with the following entries
     * ("sampleEntry", "elem1")
     * ("otherEntry", "element2")
     *
     * Values of the custom configuration overwrite the default ones, host specific values overwrite both.
     *
     * @param keyPrefix the common first part of all map properties
     * @return a map containing all defined Values
     *
     * @see getLowerCasePropertyStrArray
     * @see getPropertyStrArray
     */
    @Deprecated
    public Map<String, String> getPropertyStrMap(String keyPrefix) {

        info("Loading Property-MAP for the name prefix " + keyPrefix + "...");

        // gathering the propertynames
        final HashMap<String, String> retValue = new HashMap<String, String>();

        info("initialising MAP with Default Values from: " + this.getDefaultConfigUrl());
        fillHashMapWithProperties(keyPrefix, retValue, this.defaultConfigProperties);

        info("overwriting MAP values with Custom Config Values from: " + this.getCustomConfigUrl());
        fillHashMapWithProperties(keyPrefix, retValue, this.customProperties);

        info("overwriting MAP values with Host-Specific Config Values from: " + this.getHostSpecificConfigUrl());
        fillHashMapWithProperties(keyPrefix, retValue, this.hostSpecificProperties);

        return retValue;
    }

    /**
     * Helper Method to fill a Map by properties-files and a keyPrefix
     *
     * @param keyPrefix       the prefix for searching for entries to be added to the map
     * @param retValue        the map to add entries to
     * @param properties      the properties to use
     */
    protected void fillHashMapWithProperties(final String keyPrefix, final HashMap<String, String> retValue, Properties properties) {

        final Enumeration<Object> keys = properties.keys();

        if (!keys.hasMoreElements()) {
            this.info("No Values found for the current File");
        }

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.startsWith(keyPrefix)) {
                String mapKey = key.substring(keyPrefix.length());
                String value = properties.getProperty(key);
                retValue.put(mapKey, value);
                info("Map Property: Setting " + keyPrefix + ':' + mapKey + ":=" + value + " (propertyname=" + key + ')');
            }
        }
    }

    protected PropertyInformation getPropertyErrorIfNotAvailable(String propertyName) {
        final PropertyInformation info = getProperty(propertyName);

        // error handling
        if (info == null || info.getPropertyValue() == null || info.getPropertyValue().trim().length() == 0) {
            error("Invalid Configuration: No value defined for property \"" + propertyName + "\". (" + info.getBaseUrl() + ')');
            return null;
        }

        info("Read property \"" + propertyName + "\"=\"" + info.getPropertyValue() + "\" (" + info.getBaseUrl() + ')');
        return info;
    }

    /** Utility method to reduce code in the subclasses. (cut'n'paste)
     *
     * @param propertyName the name of the required property
     * @param additionalMessage a String which is appended to the final Info level log entry to clarify what happens next
     * @return the value of the property. Null if the property is not set
     */
    protected PropertyInformation getPropertyInfoIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation info = getProperty(propertyName);

        if (info == null || info.getPropertyValue() == null || info.getPropertyValue().trim().length() == 0) {
            info("No value defined for property \"" + propertyName + "\". (" + info.getBaseUrl() + ')' + additionalMessage);
            return null;
        }

        info("Read property \"" + propertyName + "\"=\"" + info.getPropertyValue() + "\" (" + info.getBaseUrl() + ')');
        return info;
    }

     /** Utility method to reduce code in the subclasses. (cut'n'paste)
     *
     * @param propertyName the name of the required property
     * @param additionalMessage a String which is appended to the final WARNING level log entry to clarify what happens next
     * @return the value of the property. Null if the property is not set.
     */
    protected PropertyInformation getPropertyWarningIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation info = getProperty(propertyName);

        if (info == null || info.getPropertyValue() == null || info.getPropertyValue().trim().length() == 0) {
            warn("No value defined for property \"" + propertyName + "\". (" + info.getBaseUrl() + ')' + additionalMessage);
            return null;
        }

        info("Read property \"" + propertyName + "\"=\"" + info.getPropertyValue() + "\" (" + info.getBaseUrl() + ')');
        return info;
    }

    /** Utility method to reduce code in the subclasses. (cut'n'paste)
     * The value of the property is not written to the log.
     *
     * @param propertyName the name of the required property to read
     * @param additionalMessage a String which is appended to the final WARNING level log entry to clarify what happens next
     * @return the value of the property. Null if the property is not set.
     */
    protected PropertyInformation getHiddenPropertyWarningIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation info = getProperty(propertyName);

        // error handling
        if (info == null || info.getPropertyValue() == null || info.getPropertyValue().trim().length() == 0) {
            warn("No value defined for property \"" + propertyName + "\". (" + info.getBaseUrl() + ')' + additionalMessage);
            return null;
        }

        info("Read the hidden property \"" + propertyName + "\" (" + info.getPropertyValue().length() + " characters) (" + info.getBaseUrl() + ')');

        return info;
    }

    /** Utility method to reduce code in the subclasses. (cut'n'paste)
     * String counterpart to getPropertyErrorIfNotAvailable
     * @see getPropertyErrorIfNotAvailable
     * @param propertyName the name of the required property to read
     */
    protected String getStringPropertyErrorIfNotAvailable(String propertyName) {
        final PropertyInformation value = getPropertyErrorIfNotAvailable(propertyName);

        if (value == null) {
            return null;
        }

        return value.getPropertyValue();
    }

    /**
     * Utility method to reduce code in the subclasses. (cut'n'paste)
     * String counterpart to getPropertyInfoIfNotAvailable
     *
     * @param propertyName      the name of the required property to read
     * @param additionalMessage a String which is appended to the final Info level log entry to clarify what happens next
     * @return the property or null when the property is undefined
     * @see getPropertyInfoIfNotAvailable
     */
    protected String getStringPropertyInfoIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation value = getPropertyInfoIfNotAvailable(propertyName, additionalMessage);

        if (value == null) {
            return null;
        }

        return value.getPropertyValue();
    }

    /** Utility method to reduce code in the subclasses. (cut'n'paste)
     * String counterpart to getPropertyWarningIfNotAvailable
     * @see getPropertyWarningIfNotAvailable
     * @param propertyName the name of the required property to read
     * @param additionalMessage a String which is appended to the final WARNING level log entry to clarify what happens next
     */
    protected String getStringPropertyWarningIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation value = getPropertyWarningIfNotAvailable(propertyName, additionalMessage);

        if (value == null) {
            return null;
        }

        return value.getPropertyValue().trim();
    }

    /** Utility method to reduce code in the subclasses. (cut'n'paste)
     * Hidden String counterpart to getPropertyWarningIfNotAvailable
     * Passwords are read with this method
     * @see getPropertyWarningIfNotAvailable
     * @param propertyName the name of the required property to read
     * @param additionalMessage a String which is appended to the final WARNING level log entry to clarify what happens next
     */
    protected String getHiddenStringPropertyWarningIfNotAvailable(String propertyName, final String additionalMessage) {
        final PropertyInformation value = getHiddenPropertyWarningIfNotAvailable(propertyName, additionalMessage);

        if (value == null) {
            return null;
        }

        return value.getPropertyValue().trim();
    }

    /** Utility method to reduce code in the subclasses. (cut'n'paste)
     * URI counterpart to getPropertyErrorIfNotAvailable.
     * @see getPropertyErrorIfNotAvailable
     * @param propertyName the name of the required property to read
     */
    protected URI getURIPropertyErrorIfNotAvailable(String propertyName) {
        final PropertyInformation value = getPropertyErrorIfNotAvailable(propertyName);

        if (value == null) {
            return null;
        }

        // converting to uri
        return createURIfromString(value);
    }

    /** Internal helper method to create a URI-object from a Property
     * @param info a PropertyInformation object which contains the property to build the URI from
     * @return a URI made from the property
     */
    URI createURIfromString(PropertyInformation info) {
        try {
            final String stringValue = info.getPropertyValue();
            return new URI(stringValue);
        } catch (URISyntaxException e) {
            fatal("Invalid URI Syntax! (property: " + info.getPropertyName() + "; file: " + info.getBaseUrl() + ')', e);
            return null;
        }

    }

    /**
     * internal help function to load the content of a file to a byte array
     *
     * @param fileName the name of the file to load from the config directories
     * @return the loaded content
     * @throws Exception is thrown when the given file could not be found or read
     */
    private byte[] loadByteFromFile(String fileName) throws Exception {
        // writing all data to a byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        //get the right file path
        URL file = PortalUrlFinder.findSingularUrlInPaths(getHostSpecificConfigPathUrl(), getCustomConfigPathUrl(), getDefaultConfigPathUrl(), fileName);

        InputStream fis = null;
        try {
            this.debug("loading file from: " + file.toString());
            fis = file.openStream();
            CopyStreamTool.copyStreamsNoDebug(fis, bos);
        } finally {
            if (fis != null) fis.close();
            bos.close();
        }
        return bos.toByteArray();
    }

    /** Utility Method to load binary files
     *
     * @param fileName the name of the file to load
     */
    protected byte[] loadByteArrayFromFileWarningIfNotAvailable(String fileName) {
        try {
            return loadByteFromFile(fileName);
        } catch (Exception e) {
            warn("Unable to find file " + fileName + " in config dirctories");
            return null;
        }
    }

    /**
     * Utility Method to load binary files
     *
     * @param fileName the name of the file to load
     */
    protected byte[] loadByteArrayFromFileInfoIfNotAvailable(String fileName) {
        try {
            return loadByteFromFile(fileName);
        } catch (Exception e) {
            info("Unable to load file " + fileName + " in config dirctory");
            return null;
        }
    }

    /** Utility Method to load binary files
     *
     * @param fileName the name of the file to load
     */
    protected byte[] loadByteArrayFromFileErrorIfNotAvailable(String fileName) {
        try {
            return loadByteFromFile(fileName);
        } catch (Exception e) {
            error("Unable to find file " + fileName + " in config dirctories", e);
            return null;
        }
    }

    /**
     * Checks if there is at least one configuration file available
     * (default, custom or host specific, but does not check for propertynames)
     *
     * @return true when any configuration file is available
     */
    public boolean isThereAnyConfigFile() {
        return this.getDefaultConfigUrl() != null || this.getCustomConfigUrl() != null || this.getHostSpecificConfigUrl() != null;
    }

    /**
     * Initialises the Configuration Files.
     * CustomConfigDir may be null.
     *
     * @param customConfigDirectory the custom directory which overwrites the default configuration values
     * @param defaultConfigDirectory the default directory (JAR) containing the default values
     * @param configFileName the name of the file to load
     */
    @Deprecated
    protected void init(File customConfigDirectory, File defaultConfigDirectory, String configFileName) throws IOException {

        init(null, customConfigDirectory, defaultConfigDirectory, configFileName);
    }

    /**
     * Initialises the Configuration Files.
     * hostSpecificConfigDirectory and CustomConfigDir may be null.
     *
     * @param hostSpecificConfigDirectory the host specific directory (OVERLOADED IP DIR) which overwrites the default and custom configuration values
     * @param customConfigDirectory the custom directory which overwrites the default configuration values
     * @param defaultConfigDirectory the default directory (JAR) containing the default values
     * @param configFileName the name of the file to load
     */
    @Deprecated
    protected void init(File hostSpecificConfigDirectory, File customConfigDirectory, File defaultConfigDirectory, String configFileName) throws IOException {

        init(hostSpecificConfigDirectory == null ? null : hostSpecificConfigDirectory.toURI().toURL(),
                (customConfigDirectory == null ? null : customConfigDirectory.toURI().toURL()),
                defaultConfigDirectory == null ? null : defaultConfigDirectory.toURI().toURL(),
                configFileName);
    }


    protected void init(URL hostSpecificConfigPathUrl, URL customConfigPathUrl, URL defaultConfigPathUrl, String configFileName) {
        try {
            this.defaultConfigPathUrl = defaultConfigPathUrl;
            this.customConfigPathUrl = customConfigPathUrl;
            this.hostSpecificConfigPathUrl = hostSpecificConfigPathUrl;
            this.defaultConfigUrl = new URL(defaultConfigPathUrl, configFileName);
            this.customConfigUrl = customConfigPathUrl != null ? new URL(customConfigPathUrl, configFileName) : null;
            this.hostSpecificConfigUrl = hostSpecificConfigPathUrl != null ? new URL(hostSpecificConfigPathUrl, configFileName) : null;

            this.defaultConfigProperties = this.loadProperties(new URL(this.getDefaultConfigPathUrl(), configFileName));
            this.customProperties = this.getCustomConfigPathUrl() == null ? new Properties()
                    : this.loadProperties(new URL(this.getCustomConfigPathUrl(), configFileName));
            this.hostSpecificProperties = this.getHostSpecificConfigPathUrl() == null ? new Properties()
                    : this.loadProperties(new URL(this.getHostSpecificConfigPathUrl(), configFileName));
        } catch (IOException e) {
            fatal("Unexpeced Exception occured!", e);
        }

    }

    /**
     * Load the specified file with java.util.Properties
     * and returns the created object.
     *
     * When the file is not accessible a fresh empty Properties instance
     * will be returned
     *
     * @param url the URL of the file to load
     * @return the Properties object
     * @throws IOException
     */
    private Properties loadProperties(URL url) throws IOException {

        if (url == null) {
            return new Properties();
        }

        final Properties p = new Properties();

        InputStream is = null;

        try {
            is = url.openStream();
            p.load(is);
            return p;
        } catch (IOException e) {
            return p;
        } finally {
            if (is != null)
                    is.close();
        }
    }

    /** In case the config dir is not available (as in the classloader), a nullpointer is returned!
     *
     * @return the path to the current Host Specific (for localhost) configuration directory
     */
    @Deprecated
    public File getHostSpecificConfigDir() {
        try {
            return FileUtils.getFile(getHostSpecificConfigPathUrl());
        } catch (NoFileUrlException e) {
            error(e);
            return null;
        }
    }


    /** In case the config dir is not available (as in the classloader), a nullpointer is returned!
     *
     * @return the path to the current custom configuration directory
     */
    @Deprecated
    public File getCustomConfigDir() {
        try {
            return FileUtils.getFile(getCustomConfigPathUrl());
        } catch (NoFileUrlException e) {
            error(e);
            return null;
        }
    }

    /** In case the config dir is not available (as in the classloader), a nullpointer is returned!
     *
     * @return the path to the current default configuration directory
     */
    @Deprecated
    public File getDefaultConfigDir() {
        try {
            return FileUtils.getFile(getDefaultConfigPathUrl());
        } catch (NoFileUrlException e) {
            error(e);
            return null;
        }
    }

    /** In case the config dir is not available (as in the classloader), null is returned!
     *
     * @return URL to the config dir. Note that the path (String) might not exist on the file system when the application is packaged in an EAR and not an expanded WAR.
     */
    public URL getHostSpecificConfigPathUrl() {
        return hostSpecificConfigPathUrl;
    }

    /** In case the config dir is not available (as in the classloader), null is returned!
     *
     * @return URL to the config dir. Note that the path (String) might not exist on the file system when the application is packaged in an EAR and not an expanded WAR.
     */
    public URL getCustomConfigPathUrl() {
        return customConfigPathUrl;
    }
    /**
     * In case the config dir is not available (as in the classloader), null is returned!
     *
     * @return URL to the config dir. Note that the path (String) might not exist on the file system when the application is packaged in an EAR and not an expanded WAR.
     */

    public URL getDefaultConfigPathUrl() {
        return defaultConfigPathUrl;
    }

    /**
     * Looks the property up in the host specific, custom and default configuration, in this order.
     */
    protected PropertyInformation getProperty(String propertyName) {

        String hsValue = hostSpecificProperties.getProperty(propertyName);
        if (hsValue != null) return new PropertyInformation(propertyName, hsValue, getHostSpecificConfigUrl());

        String custValue = customProperties.getProperty(propertyName);
        if (custValue != null) return new PropertyInformation(propertyName, custValue, getCustomConfigUrl());

        String defaultValue = defaultConfigProperties.getProperty(propertyName);
        if (defaultValue != null) return new PropertyInformation(propertyName, defaultValue, getDefaultConfigUrl());

        return new PropertyInformation(propertyName, null, null);

    }

    /** In case the config dir is not available (as in the classloader), a nullpointer is returned!
     *
     * @return the path to the current configuration directory
     */
    public URL getDefaultConfigUrl() {
        return defaultConfigUrl;
    }

    /** In case the config dir is not available (as in the classloader), a nullpointer is returned!
     *
     * @return the path to the current configuration directory
     */
    public URL getCustomConfigUrl() {
        return customConfigUrl;
    }

    /** In case the config dir is not available (as in the classloader), a nullpointer is returned!
     *
     * @return the path to the current configuration directory
     */
    public URL getHostSpecificConfigUrl() {
        return hostSpecificConfigUrl;
    }

    /** Parses the colorValue and returns a proper Color object
     *
     * @param colorValue the original value which is to be parsed.
     * @param prependHexTag prepends "#" to colorValue when it does not start with it
     * @return the color belonging to colorValue or null when colorValue is invalid
     */
    protected Color getColor(String colorValue, boolean prependHexTag){

        if(colorValue == null || "".equals(colorValue)){
            return null;
        }

        if(prependHexTag && !colorValue.startsWith("#")){
            colorValue = "#"+colorValue;
        }

        try {
            Color newColor = Color.decode(colorValue);
            return newColor;
        } catch (NumberFormatException ex){
            fatal("Invalid color!!!", ex);
            return null;
        }

    }

    /**
     * Utility method to reduce code in the subclasses. (cut'n'paste)
     * URI counterpart to getPropertyInfoIfNotAvailable
     */
    protected URI getURIPropertyInfoIfNotAvailable(String propertyName, final String additionalInfo) {
        final PropertyInformation value = getPropertyInfoIfNotAvailable(propertyName, additionalInfo);

        if (value == null) {
            return null;
        }

        // converting to uri
        return createURIfromString(value);
    }

    /**
     * Utility method to reduce code in the subclasses. (cut'n'paste)
     * Color counterpart to getPropertyWarningIfNotAvailable
     */
    protected java.awt.Color getColorWarningIfNotAvailable(String key, boolean hexString, final String additionalMessage) {
        final String colValue= getStringPropertyWarningIfNotAvailable(key, additionalMessage);
        if(colValue != null){
            return getColor(colValue, hexString);

        }else{
            warn("Unable to parse color for property "+key);
            return null;
        }
    }

    /**
     * Utility method to reduce code in the subclasses. (cut'n'paste)
     * Color counterpart to getPropertyInfoIfNotAvailable
     */
    protected java.awt.Color getColorInfoIfNotAvailable(String key, boolean interpretStringAsHexCode, final String additionalMessage) {
        final String colValue= getStringPropertyInfoIfNotAvailable(key, additionalMessage);
        if(colValue != null){
            return getColor(colValue, interpretStringAsHexCode);

        }else{
            info("Unable to parse color for property "+key);
            return null;
        }
    }

    /**
     * Utility method to reduce code in the subclasses. (cut'n'paste)
     * Color counterpart to getPropertyErrorIfNotAvailable
     */
    protected java.awt.Color getColorErrorIfNotAvailable(String key, boolean prependHexTag) {
        final String colValue= getStringPropertyErrorIfNotAvailable(key);
        if(colValue != null){
            return getColor(colValue, prependHexTag);

        }else{
            error("Unable to parse color for property "+key);
            return null;
        }
    }


    /** Contains all relevant information about one specific property 
     * 
     */
    public class PropertyInformation {
        private final String propertyName;
        private final String propertyValue;
        private final URL baseUrlForProperty;

        public PropertyInformation(String name, String value, URL url) {
            this.propertyName = name;
            if (value != null) value = value.trim();
            this.propertyValue = value;
            this.baseUrlForProperty = url;
        }

        /** Helps to get the name of the file the property was read from
         *
         * @return the absolute path (url.toString()) or a placeholder text when no file defined the property
         */
        public String getBaseUrl() {
            if (null == baseUrlForProperty) return "<-- no file defined this property -->";
            return baseUrlForProperty.toString();
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getPropertyValue() {
            return propertyValue;
        }

    }
}
