/*
 * Gives a group of configuration settings a shared key prefix. Once init has stored the backing
 * config and a dot-terminated prefix, each typed property getter prepends that prefix to its key
 * and forwards to the config method of the same name. The directory getters forward without the
 * prefix. init must run first: before it, each forwarding getter throws a NullPointerException on
 * the null config.
 */
package at.gv.cio.stdportal.common;

import java.io.File;
import java.net.URI;
import java.util.Map;

public abstract class AbstractConfigSet {

	/**
	 * Backing configuration that receives all lookups; it is null until init runs.
	 */
	private AbstractConfig config;

	/**
	 * Key prefix, which always ends in a dot once init has run.
	 */
	private String prefix;

	/**
	 * Must be called before any getter; a null prefix throws at endsWith.
	 */
	protected void init(AbstractConfig config, String prefix) {
		this.config = config;
		this.prefix = prefix;
		// Appends the separator only when it is missing, so "mail" and "mail." both become
		// "mail.", and getStringPropertyErrorIfNotAvailable("host") then reads "mail.host".
		if (!this.prefix.endsWith(".")) {
			this.prefix += ".";
		}
	}

	protected Boolean getBoolPropertyErrorIfNotAvailable(String keyAfterPrefix) {
		return config.getBoolPropertyErrorIfNotAvailable(prefix + keyAfterPrefix);
	}

	protected Boolean getBoolPropertyWarningIfNotAvailable(String keyAfterPrefix, String hintIfMissing) {
		return config.getBoolPropertyWarningIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing);
	}

	/**
	 * The directory getters ignore the prefix and return the backing config's values.
	 */
	public File getCustomConfigDir() {
		return config.getCustomConfigDir();
	}

	public File getDefaultConfigDir() {
		return config.getDefaultConfigDir();
	}

	public File getHostSpecificConfigDir() {
		return config.getHostSpecificConfigDir();
	}

	protected Integer getIntPropertyErrorIfNotAvailable(String keyAfterPrefix) {
		return config.getIntPropertyErrorIfNotAvailable(prefix + keyAfterPrefix);
	}

	/**
	 * Passes the hint and the default on unchanged; the backing config decides how a missing key
	 * is reported and whether the default is returned.
	 */
	protected Integer getIntPropertyWarningIfNotAvailable(String keyAfterPrefix, String hintIfMissing,
			Integer defaultValue) {
		return config.getIntPropertyWarningIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing, defaultValue);
	}

	protected Integer getIntPropertyWarningIfNotAvailable(String keyAfterPrefix, String hintIfMissing) {
		return config.getIntPropertyWarningIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing);
	}

	protected Long getLongPropertyErrorIfNotAvailable(String keyAfterPrefix) {
		return config.getLongPropertyErrorIfNotAvailable(prefix + keyAfterPrefix);
	}

	protected Long getLongPropertyWarningIfNotAvailable(String keyAfterPrefix, String hintIfMissing,
			Long defaultValue) {
		return config.getLongPropertyWarningIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing, defaultValue);
	}

	protected Long getLongPropertyWarningIfNotAvailable(String keyAfterPrefix, String hintIfMissing) {
		return config.getLongPropertyWarningIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing);
	}

	public String[] getLowerCasePropertyStrArray(String keyAfterPrefix) {
		return config.getLowerCasePropertyStrArray(prefix + keyAfterPrefix);
	}

	public String[] getPropertyStrArray(String keyAfterPrefix) {
		return config.getPropertyStrArray(prefix + keyAfterPrefix);
	}

	public Map getPropertyStrMap(String keyAfterPrefix) {
		return config.getPropertyStrMap(prefix + keyAfterPrefix);
	}

	protected String getStringPropertyErrorIfNotAvailable(String keyAfterPrefix) {
		return config.getStringPropertyErrorIfNotAvailable(prefix + keyAfterPrefix);
	}

	protected String getStringPropertyInfoIfNotAvailable(String keyAfterPrefix, String hintIfMissing) {
		return config.getStringPropertyInfoIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing);
	}

	protected String getStringPropertyWarningIfNotAvailable(String keyAfterPrefix, String hintIfMissing) {
		return config.getStringPropertyWarningIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing);
	}

	protected URI getURIPropertyErrorIfNotAvailable(String keyAfterPrefix) {
		return config.getURIPropertyErrorIfNotAvailable(prefix + keyAfterPrefix);
	}

	protected URI getURIPropertyInfoIfNotAvailable(String keyAfterPrefix, String hintIfMissing) {
		return config.getURIPropertyInfoIfNotAvailable(prefix + keyAfterPrefix, hintIfMissing);
	}

	/**
	 * Returns the backing config, or null before init.
	 */
	public AbstractConfig getConfig() {
		return config;
	}

}
