/*
 * Collects extension files from up to three configuration directories and leaves grouping them per
 * instance to subclasses. init stores the default, custom and host-specific URLs and then builds
 * one name-to-file map, where a file from a later directory replaces an earlier file with the same
 * name. It then calls the subclass hook createFederationMap to fill the instance map, which
 * callers read through getExtensionsByName.
 */
package at.gv.cio.stdportal.common.config;

import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractExtensionPoint extends AbstractLogConfig {

	/**
	 * Keyed by bare file name, so a file from a higher-priority directory replaces a lower one
	 * with the same name.
	 */
	private Map<String, File> defaultMap = new HashMap<String, File>();
	/**
	 * Maps an instance name to its own name-to-file map; only subclasses fill it, through
	 * createFederationMap.
	 */
	private Map<String, HashMap<String, File>> instanceMap = new HashMap<String, HashMap<String, File>>();

	protected URL hostSpecificConfigUrl;
	protected URL customConfigUrl;
	protected URL defaultConfigUrl;

	private PvpLogger pvpLogger;

	protected void init(
		final URL hostSpecificConfigUrl, 
		final URL customConfigUrl, 
		final URL defaultConfigUrl
	) throws Exception {
	
		this.hostSpecificConfigUrl	= hostSpecificConfigUrl;
		this.customConfigUrl		= customConfigUrl;
		this.defaultConfigUrl		= defaultConfigUrl;

		createFileMap();
	}

	/**
	 * The order sets priority: if default holds a.xml and b.xml and custom holds b.xml, the map
	 * ends with a.xml from default and b.xml from custom, and a host-specific b.xml would beat
	 * both. The federation map is built last, so it sees the merged result.
	 */
	private void createFileMap() throws Exception {
		// 1. extension point files are always read from the default config directory
		addEntries(getFiles(defaultConfigUrl), getDefaultMap());

		// 2. override with any files from the custom config directory
		addEntries(getFiles(customConfigUrl), getDefaultMap());

		// 3. override with files from the host specific config directory
		addEntries(getFiles(hostSpecificConfigUrl), getDefaultMap());

		createFederationMap();
	}

	protected void addEntries(final File[] files, final Map<String, File> aMap) throws Exception {
		for(File file : files) {
			aMap.put(file.getName(), file);
		}
	}

	protected abstract void createFederationMap() throws Exception;

	/**
	 * Returns only regular files not ending in .properties. A null URL, or one that is not a
	 * directory, gives an empty array, so an unset custom or host directory adds nothing.
	 */
	protected File[] getFiles(final URL directory) throws Exception {
		if ((directory != null) && (FileUtils.getFile(directory).isDirectory())) {
			return FileUtils.getFile(directory).listFiles(new FileFilter() {
				public boolean accept(File aFile) {
					if (aFile.isFile() && !aFile.getName().endsWith(".properties")) {
						info("found file '" + aFile.getName() + "' in directory '" + directory + "'");
						return true;
					} else {
						return false;
					}
				}
			});
		} else {
			return new File[0];
		}
	}


	/**
	 * @return the hostSpecificConfigUrl
	 */
	public URL getHostSpecificConfigUrl() {
		return hostSpecificConfigUrl;
	}

	/**
	 * @return the customConfigUrl
	 */
	public URL getCustomConfigUrl() {
		return customConfigUrl;
	}

	/**
	 * @return the defaultConfigUrl
	 */
	public URL getDefaultConfigUrl() {
		return defaultConfigUrl;
	}

	/**
	 * Returns null for an instance that createFederationMap did not register.
	 */
	public Map<String, File> getExtensionsByName(final String instance) {
		return getInstanceMap().get(instance);
	}

	protected Map<String, File> getDefaultMap() {
		return defaultMap;
	}

	protected Map<String, HashMap<String, File>> getInstanceMap() {
		return instanceMap;
	}

	@Override
	public PvpLogger getLogger() {
		return this.pvpLogger;
	}

	/**
	 * getLogger returns null until this is called.
	 */
	public void setPvpLogger(PvpLogger pvpLogger) {
		this.pvpLogger = pvpLogger;
	}

}
