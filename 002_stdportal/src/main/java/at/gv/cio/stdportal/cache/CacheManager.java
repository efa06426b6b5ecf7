package at.gv.cio.stdportal.cache;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.util.HashMap;
import java.util.Map;

public class CacheManager extends AbstractLoggerUser {

	private CommonContext commonContext;
	private Map<String, Cache> nameToCacheMap = new HashMap<String, Cache>();
	private PvpLogger logger;
	private String loggerName = "pfpportal.common.cache";

	public CacheManager() {
	}

	public CacheManager(CommonContext commonContext) {
		this.commonContext = commonContext;
		setLogger(this.commonContext.getPvpLogger());
	}

	/**
	 * Creates a new Cache instance. Throws a RuntimeException if a cache with this name already exists.
	 * @param cacheName name of the cache to create
	 */
	public synchronized Cache createCache(String cacheName, int maxNrOfEntries, long defaultMaxTimeToLiveMillis) {

		if (getNameToCacheMap().get(cacheName) != null)
			throw new RuntimeException("Cache with name " + cacheName + " already exist! Can not create a new one with this name!");

		Cache cache = new StdPortalCache(this, cacheName, maxNrOfEntries, defaultMaxTimeToLiveMillis);
		getNameToCacheMap().put(cacheName, cache);
		return cache;
	}

	public synchronized void shutdown() {
		for (Cache c : getNameToCacheMap().values()) {
			c.shutdown();
		}

	}

	public synchronized void emptyAllCaches() {
		for (Cache c : getNameToCacheMap().values()) {
			c.clear();
		}

	}

	/**
	 * @return the nameToCacheMap
	 */
	public Map<String, Cache> getNameToCacheMap() {
		return nameToCacheMap;
	}

	public PvpLogger getLogger() {
		return logger;
	}

	/**
	 * Sets the logger
	 * @param logger
	 */
	public void setLogger(PvpLogger logger) {
		this.logger = logger;
	}

	/**
	 * Set the logger name
	 * @param loggerName
	 */
	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;

	}

	public String getLoggerName() {
		return this.loggerName;
	}

	public CommonContext getCommonContext() {
		return commonContext;
	}

}
