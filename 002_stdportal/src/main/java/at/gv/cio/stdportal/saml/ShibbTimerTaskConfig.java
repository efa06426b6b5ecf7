/*
 * Reads two long settings, a delay and a period, from a file named shibbTimerTask.properties,
 * which is looked up under a custom and a default config URL. A custom value takes precedence over
 * a default one. 100000 is used when neither file supplies a parseable number. Loading and parsing
 * errors are printed to stderr, not thrown.
 */
package at.gv.cio.stdportal.saml;

import at.gv.cio.stdportal.tools.FileUtils;
import at.gv.cio.stdportal.tools.NoFileUrlException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

public class ShibbTimerTaskConfig {

	private final static String DELAY = "DELAY";
	private final static String PERIOD = "PERIOD";
	private long delay = 100000;
	private long period = 100000;

	public ShibbTimerTaskConfig(URL customConfigUrl, URL defaultConfigUrl) {
		Properties defaultProperties = new Properties();
		Properties customProperties = new Properties();
		String configFileName = "shibbTimerTask.properties";
		
		// With both URLs null, this only warns. Construction goes on with empty property sets, so
		// both settings end up at 100000.
		if (customConfigUrl == null && defaultConfigUrl == null) {
			System.err.println("No config directories set.");
		}

		try {
			// file URLs must end with "/":
			File defaultConfig = loadConfigFile(defaultConfigUrl, configFileName);
			// Both files are resolved before either is loaded. An exception while resolving either
			// URL therefore skips loading both, and both settings fall back to 100000.
			File customConfig = loadConfigFile(customConfigUrl, configFileName);

			if (defaultConfig != null) {
				defaultProperties.load(new FileInputStream(defaultConfig));
			}
			if (customConfig != null) {
				customProperties.load(new FileInputStream(customConfig));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.delay = getLongValue(DELAY, customProperties, defaultProperties, 100000);
		this.period = getLongValue(PERIOD, customProperties, defaultProperties, 100000);
		
	}
	
	/**
	 * Custom properties are checked first. A non-numeric custom value returns defaultValue at once
	 * without trying the default properties. For example, custom DELAY=abc with default DELAY=5000
	 * gives 100000.
	 */
	private long getLongValue(String key, final Properties customProperties, final Properties defaultProperties, final long defaultValue) {
		Object value;
		String stringValue;
		try {
			value = customProperties.get(key);
			if (value != null) {
				stringValue = value.toString();
				return Long.valueOf(stringValue);
			}
			value = defaultProperties.get(key);
			if (value != null) {
				stringValue = value.toString();
				return Long.valueOf(stringValue);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
		return defaultValue;
	}
	
	private static File loadConfigFile(URL configUrl, String configFileName) throws IOException, NoFileUrlException {
		if (configUrl == null)
			return null;
		// Relative resolution replaces the base URL's last path segment. So file:/etc/conf/ yields
		// file:/etc/conf/shibbTimerTask.properties, but file:/etc/conf yields
		// file:/etc/shibbTimerTask.properties.
		URL configFileUrl = new URL(configUrl, configFileName);
		File configFile = FileUtils.getFile(configFileUrl);
		// A missing file or a directory returns null, which is treated the same as having no URL.
		if (configFile.exists() && configFile.isFile())
			return configFile.getCanonicalFile();
		return null;
	}

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

}
