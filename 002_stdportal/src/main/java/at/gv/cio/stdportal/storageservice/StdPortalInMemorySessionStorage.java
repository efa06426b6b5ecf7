/*
 * Keeps session data in the portal's own in-memory Cache, which init creates with a maximum entry
 * count and default time to live taken from StdPortalInMemorySessionStorageConfig; init must run
 * before any data method. Entries are stored under combined keys partition + "!" + key. A null
 * partition or key makes each data method do nothing and return false or null. The caller's
 * expirationTime is handed to the cache unchanged, and the cache's KeyAlreadyBoundException and
 * NoPreviousValueException are rethrown as StdPortalStorageServiceException.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.cache.Cache;
import at.gv.cio.stdportal.cache.CacheEntry;
import at.gv.cio.stdportal.cache.CacheManager;
import at.gv.cio.stdportal.cache.KeyAlreadyBoundException;
import at.gv.cio.stdportal.cache.NoPreviousValueException;
import at.gv.cio.stdportal.cache.StdPortalInMemoryCache;
import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.storageservice.config.StdPortalInMemorySessionStorageConfig;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class implementing a session storage with an in memory cache.
 *
 *
 */
public class StdPortalInMemorySessionStorage extends StdPortalSessionStorage {

	/**
	 * Name under which the in-memory cache is created with the cache manager.
	 */
	private static final String IN_MEMORY_SESSION_STORE_CACHE = "InMemorySessionStoreCache";
	
	private  Cache cache; 
	private CacheManager cacheManager;
	
	public StdPortalInMemorySessionStorage(
			UnreloadableContextConfig unreloadableContextConfig) throws Exception {
		super(unreloadableContextConfig);
		
	}

	@Override
	public void init() throws Exception {
		// Reads logger settings, entry limit and default time to live from the unreloadable
		// context configuration.
		StdPortalInMemorySessionStorageConfig config=new StdPortalInMemorySessionStorageConfig(getUnreloadableContextConfig());
		cacheManager=new CacheManager();
	    cacheManager.setLogger(config.getLogger());
	    cacheManager.setLoggerName(config.getLoggerName());
		
		// The cache is built with the manager configured above, so the manager's logger settings
		// are in place first.
		cache=new StdPortalInMemoryCache(cacheManager,IN_MEMORY_SESSION_STORE_CACHE, config.getInMemorySessionStoreMaxNrOfEntries(), config.getInMemorySessionStoreDefaultMaxTimeToLiveMillis());
	}

	/**
	 * Partition "p" and key "k" give "p!k"; callers here always pass a non-null key, so the "p!"
	 * branch is not reached from this class.
	 */
	private String buildKey(String partition, Object key) {
		if (key != null) {
			return partition + "!"+ key.toString();			
		}
		else {
			return partition + "!";
		}
	}

	@Override
	public boolean contains(String partition, String key) {
		if( partition==null || key==null) {
			return false;
		}	
		// Presence is decided by a non-null lookup result.
		if(getCache().get(buildKey(partition,key))!=null) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public Serializable get(String partition, String key) {
		if( partition==null || key==null) {
			return null;
		}
		return (Serializable)getCache().get(buildKey(partition,key));
	}

	@Override
	public void add(String partition, String key, Serializable value,
			long expirationTime) throws StdPortalStorageServiceException {
		// Null partition or key is silently ignored rather than reported.
		if( partition==null || key==null) {
			return;
		}
		try {
			getCache().add(buildKey(partition,key), value, expirationTime);
		}
		catch (KeyAlreadyBoundException e) {
			throw new StdPortalStorageServiceException("Key "+key+" is already used (partition:"+partition+")", e);
		}
	}

	@Override
	public void replace(String partition, String key, Serializable value,
			long expirationTime) throws StdPortalStorageServiceException {
		if( partition==null || key==null) {
			return;
		}
		try {
			getCache().replace(buildKey(partition,key), value, expirationTime);
		}
		catch (NoPreviousValueException e) {
			throw new StdPortalStorageServiceException("No previous value to replace for key "+key+" in partition "+partition+"!", e);
		}
	}

	@Override
	public void put(String partition, String key, Serializable value,long expirationTime) {
		if( partition==null || key==null) {
			return;
		}
		// Overwrites any existing entry without checking for one.
		getCache().put(buildKey(partition,key), value, expirationTime);
		return;	
	}

	@Override
	public boolean remove(String partition, String key) {
		if( partition==null || key==null) {
			return false;
		}
		Object deletedValue=getCache().remove(buildKey(partition,key));
		return (deletedValue!=null);
	}

	public Cache getCache() {
		return cache;
	}

	@Override
	public Iterator<String> getCombinedKeys(String partition) {
		Set<String> partitionKeys = new HashSet<>();
		// Scans every cache entry on each call, so cost grows with cache size.
		for (CacheEntry ce : getCache().getCacheEntries()) {
			if (ce.getKey().toString().startsWith(partition+'!')){
				partitionKeys.add((String)ce.getKey());
			}
		}
		// Keys are collected into a new set first, so the returned iterator does not reflect later
		// cache changes.
		return partitionKeys.iterator();
	}

	@Override
	public Serializable getByCombinedKey(String combinedKey) {
		return (Serializable)getCache().get(combinedKey);
	}

	@Override
	public void unload() throws Exception {
		super.unload();
		// Needs init to have created the cache manager.
		getCacheManager().shutdown();
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}
	
	
}
