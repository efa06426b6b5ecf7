/*
 * Reads configuration properties with a fallback default and stores the resolved values in a map
 * that the subclass supplies; the subclass also names the property file and the defaults.
 */
package at.gv.cio.stdportal.common.config;

import at.gv.cio.stdportal.common.AbstractConfig;
import at.gv.cio.stdportal.common.AbstractPortalConfig;

import java.util.HashMap;

public abstract class Config extends AbstractPortalConfig {

	protected void saveValueToMap(String key, String defaultValue) {
		getValuesMap().put(key, getPropertyValue(key, defaultValue));
	}
	
	/**
	 * A missing property, a null value and an empty string all yield defaultValue; for example, an
	 * empty value with default "8080" returns "8080". The suffix passed to the lookup names that
	 * default for its message.
	 */
	protected String getPropertyValue(String key, String defaultValue) {
		AbstractConfig.PropertyInformation property = getPropertyWarningIfNotAvailable(key, ", sets default value " + defaultValue);

		if (property == null || property.getPropertyValue() == null || property.getPropertyValue().length() == 0) {
			return defaultValue;
		}
		return property.getPropertyValue();
	}
	
	protected abstract void addProperties();
	protected abstract HashMap<String, String> getValuesMap();
	protected abstract String getDefaultValue(final String key);
	protected abstract String getPropertyFile();
}
