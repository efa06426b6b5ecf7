/*
 * Keeps key/value pairs in a ConcurrentHashMap of CacheEntryImpl wrappers. An entry counts as
 * stale once its absolute expiration timestamp has passed or, if it has none, once its age exceeds
 * a default time to live. Stale entries are dropped lazily when getCacheEntry or get reads them,
 * and in the background by a daemon CacheCleanerThread that the constructor starts. Writes come in
 * three styles, each with an optional expiration timestamp: put overwrites, add only inserts and
 * replace only overwrites. Subclasses supply the logger through getNamelessLogger, and every
 * logging method forwards to it.
 */
package at.gv.cio.stdportal.cache;

import at.gv.cio.stdportal.logging.NamelessLogger;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractCache implements Cache, NamelessLogger {
	
	private int maxNrOfEntries;
	/**
	 * Age limit in milliseconds that isDeprecated applies to entries whose expirationTS is 0 or
	 * negative.
	 */
	private long defaultMaxTimeToLiveMillis;
	
	/**
	 * Maps each key to its wrapper entry; not final because get swaps in a fresh empty map when a
	 * lookup throws.
	 */
	private ConcurrentHashMap<Object, CacheEntryImpl> keyToCacheEntryMap;
	
	private CacheCleanerThread cacheCleanerThread = null;
	
	
	public AbstractCache(int maxNrOfEntries, long defaultMaxTimeToLiveMillis) {
		
		this.keyToCacheEntryMap = new ConcurrentHashMap<Object, CacheEntryImpl>();
		
		this.defaultMaxTimeToLiveMillis = defaultMaxTimeToLiveMillis;
		this.maxNrOfEntries = maxNrOfEntries;
		
		// Cleaner settings are 100 checks per step, 100 ms between steps and 20000 ms between full
		// cleanup passes. The thread is started here, so it is already running while any subclass
		// constructor body still executes.
		cacheCleanerThread = new CacheCleanerThread(this, 100, 100, 20000);
		cacheCleanerThread.start();
	}
	
	
	public abstract NamelessLogger getNamelessLogger();
	
	public String getCacheName() {
		return this.getClass().getName();
	}

	
	/**
	 * The interrupt sent by the cleaner's shutdown cuts its sleep short so it can leave its loop;
	 * all entries are then dropped.
	 */
	public void shutdown() {
		cacheCleanerThread.shutdown();
		cacheCleanerThread = null;
		keyToCacheEntryMap.clear();
	}
	

	/**
	 * @return the maxNrOfEntries
	 */
	public final int getMaxNrOfEntries() {
		return maxNrOfEntries;
	}
	
	
	public final Object put(Object key, Object value) {
		CacheEntryImpl entry = new CacheEntryImpl(key, value);
		// Returns the previous CacheEntryImpl wrapper, not the stored value, or null if the key
		// was new.
		Object prevValue = keyToCacheEntryMap.put(key, entry);
		debug((prevValue == null? "Added":"Replaced") + " a cache entry for the key " + key + " using the put method.; Nr. of cache map entries " + getNrOfCacheMapEntries());
		return prevValue;
	}

	
	/**
	 * Same as put, but the entry expires at the absolute millisecond timestamp expirationTS
	 * instead of after the default time to live.
	 */
	public final Object put(Object key, Object value, long expirationTS) {
		CacheEntryImpl entry = new CacheEntryImpl(key, value, expirationTS);
		Object prevValue = keyToCacheEntryMap.put(key, entry);
		debug((prevValue == null? "Added":"Replaced") + " a cache entry for the key " + key + " using the put method.; Nr. of cache map entries " + getNrOfCacheMapEntries());
		return prevValue;
	}
	

	
	public void add(Object key, Object value)
			throws KeyAlreadyBoundException 
	{
		CacheEntryImpl entry = new CacheEntryImpl(key, value);
		// putIfAbsent makes check and insert one atomic step, so of two concurrent adds for one
		// key exactly one succeeds; an expired entry not yet cleaned still blocks the add.
		Object prevValue = keyToCacheEntryMap.putIfAbsent(key, entry);
		if (prevValue != null) {
			error("add for key " + key + " failed. Key is already in use!");
			throw new KeyAlreadyBoundException(key.toString(), prevValue);
		}
		debug("Added a cache entry for the key " + key + " using add; Nr. of cache map entries " + getNrOfCacheMapEntries());
	}
	
	
	public void add(Object key, Object value, long expirationTS)
			throws KeyAlreadyBoundException 
	{
		CacheEntryImpl entry = new CacheEntryImpl(key, value, expirationTS);
		Object prevValue = keyToCacheEntryMap.putIfAbsent(key, entry);
		if (prevValue != null) {
			error("add for key " + key + " failed. Key is already in use!");
			throw new KeyAlreadyBoundException(key.toString(), prevValue);
		}
		debug("Added a cache entry for the key " + key + " using add; Nr. of cache map entries " + getNrOfCacheMapEntries());
	}
	
	
	public Object replace(Object key, Object value)
			throws NoPreviousValueException
	{
		CacheEntryImpl entry = new CacheEntryImpl(key, value);
		// replace writes only when the key is mapped, so a missing key fails here instead of being
		// inserted.
		Object prevValue = keyToCacheEntryMap.replace(key, entry);
		if (prevValue == null) {
			error("replace for key " + key + " failed. No previous value availabe!");
			throw new NoPreviousValueException(key.toString());
		}
		debug("Replaced the cache entry for the key " + key + " using replace; Nr. of cache map entries " + getNrOfCacheMapEntries());
		return prevValue;
	}
	
	
	public Object replace(Object key, Object value, long expirationTS)
			throws NoPreviousValueException
	{
		CacheEntryImpl entry = new CacheEntryImpl(key, value, expirationTS);
		Object prevValue = keyToCacheEntryMap.replace(key, entry);
		if (prevValue == null) {
			error("replace for key " + key + " failed. No previous value availabe!");
			throw new NoPreviousValueException(key.toString());
		}
		debug("Replaced the cache entry for the key " + key + " using replace; Nr. of cache map entries " + getNrOfCacheMapEntries());
		return prevValue;
	}
	

	/**
	 * Expired entries are removed on read and reported as missing, so this method returns only
	 * entries that pass isDeprecated.
	 */
	public final CacheEntry getCacheEntry(Object key) {
		CacheEntry entry = keyToCacheEntryMap.get(key);
		if (entry == null) {
			debug("No value in cache for key " + key);
			return null;
		} else if (isDeprecated(entry)) {
			debug("Entry for key " + key + " is deprecated!");
			remove(key);
			return null;
		} else
			return entry;
	}
	

	/**
	 * Unwrapping the value also updates the entry's last access time. Any exception during the
	 * lookup is logged and answered by replacing the whole map with an empty one, which discards
	 * all cached data, and null is returned.
	 */
	public final Object get(Object key) {
		try {
			CacheEntry entry = getCacheEntry(key);
			if (entry == null)
				return null;
			else
				return entry.getValue();
		} catch (Exception e) {
			error("No valid EntryMap for cache " + keyToCacheEntryMap + "! Recreating cache! (" + e.getClass().getName() + ")");
			error("Exception: ", e);
			keyToCacheEntryMap = new ConcurrentHashMap<Object, CacheEntryImpl>();
			return null;
		}
	}
	

	/**
	 * With expirationTS 1000 and the clock at 1000, the difference is 0, so the entry is stale.
	 * With expirationTS 0 and a default of 20000 ms, an entry aged 20000 ms is still valid and one
	 * aged 20001 ms is not.
	 */
	public boolean isDeprecated(CacheEntry entry) {
		if (entry.getExpirationTS() > 0)
			return ((entry.getExpirationTS() - System.currentTimeMillis()) <= 0);
		else
			return entry.getAgeMillis() > defaultMaxTimeToLiveMillis;			
	}


	/**
	 * Returns the removed CacheEntryImpl wrapper, or null when the key was absent.
	 */
	public Object remove(Object key) {
		Object deletedValue = keyToCacheEntryMap.remove(key);
		if (deletedValue == null)
			debug("No value found for key "+key+". Noting to remove!");
		else
			debug("Cache entry for key " + key + " removed; Nr. of cache map entries " + getNrOfCacheMapEntries());
		
		return deletedValue;
	}

	
	
	/**
	 * @return Returns the nr of cache entries.
	 */
	public int getNrOfCacheMapEntries() {
		return keyToCacheEntryMap.size();
	}


	public synchronized void clear() {
		keyToCacheEntryMap.clear();
	}

	
	/**
	 * Removes all deprecated entries from the cache.
	 */
	public void cleanUpDeprecated() {
		// Restarts the scan from the beginning whenever a ConcurrentModificationException breaks
		// it off, and finishes only after one full pass completes.
		boolean ready = false;
		while (!ready) {
			Iterator<CacheEntryImpl> i = getCacheEntries().iterator();
			try {
				while (i.hasNext()) {
					CacheEntry entry = i.next();
					// Removing through the values view's iterator deletes the mapping from the
					// backing map.
					if (isDeprecated(entry))
						i.remove();
				}
				ready = true;				
			}					
			catch (ConcurrentModificationException e) {
			}
		}
	}


	/**
	 * A live view of the map's values: later changes to the map show through, and removals from
	 * the view remove mappings.
	 */
	public final Collection<CacheEntryImpl> getCacheEntries() {
		return keyToCacheEntryMap.values();
	}

	
	/**
	 * This and the logging methods below all forward to the subclass's getNamelessLogger.
	 */
	public void debug(Object text, Throwable throwable) {
		getNamelessLogger().debug(text, throwable);		
	}


	public void debug(Object text) {
		getNamelessLogger().debug(text);		
	}


	public void error(Object text, Throwable throwable) {
		getNamelessLogger().error(text, throwable);		
	}


	public void error(Object text) {
		getNamelessLogger().error(text);		
	}


	public void fatal(Object text, Throwable throwable) {
		getNamelessLogger().fatal(text, throwable);		
	}


	public void fatal(Object text) {
		getNamelessLogger().fatal(text);		
	}


	public void info(Object text, Throwable throwable) {
		getNamelessLogger().info(text, throwable);		
	}


	public void info(Object text) {
		getNamelessLogger().info(text);		
	}


	public boolean isDebugEnabled() {
		return getNamelessLogger().isDebugEnabled();		
	}


	public boolean isInfoEnabled() {
		return getNamelessLogger().isInfoEnabled();		
	}


	public void warn(Object text, Throwable throwable) {
		getNamelessLogger().warn(text, throwable);		
	}


	public void warn(Object text) {
		getNamelessLogger().warn(text);		
	}
}
