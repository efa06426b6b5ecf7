/*
 * Stores session data in an embedded Infinispan cache under combined keys of the form partition +
 * "!" + key. init must run before any data call: it runs the base init, which loads the config and
 * cache name, then optionally sets up log4j2, builds a DefaultCacheManager from the configured
 * Infinispan XML file and fetches the named cache. Every data method reaches the cache through
 * getCache(), turns the caller's absolute epoch-millisecond expiration into a relative lifespan,
 * and logs and wraps cache exceptions in StdPortalStorageServiceException. unload stops the
 * manager.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.common.PortalUrlFinder;
import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.shibbext.logging.PvpLoggerContext;
import at.gv.cio.stdportal.shibbext.logging.PvpLoggerContextSingleton;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.infinispan.Cache;
import org.infinispan.context.Flag;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.manager.EmbeddedCacheManager;

/**
 * Class to handle session storages including caching in a distibuted {@link Cache}.
 *
 */
public class StdPortalEmbeddedInfinispanSessionStorage extends StdPortalInfinispanSessionStorage {

	private static final String LOG4J_CONFIGURATION_SYSTEM_PROPERTY_NAME = "log4j.configurationFile";	
	
	public static final String LOG4J_PROPERTY_FILE_NAME = "log4j2.xml";


	/**
	 * Stays null when no Infinispan config file is configured, in which case getCache() returns
	 * null.
	 */
	private EmbeddedCacheManager cacheManager;
		
	public StdPortalEmbeddedInfinispanSessionStorage(UnreloadableContextConfig unreloadableContextConfig) throws Exception {
		super(unreloadableContextConfig);		
	}

	/**
	 * Tries to init log4j2 based on a log4j 2 configuration file in the portal custom config
	 * directory, unless the system property "log4j.configurationFile" is set (then nothing happens).
	 * Problems are printed to System.out.
	 */
	protected void initLog4j2(URL customConfigPathUrl) throws IOException {
		// Every exception, including the two "not found" cases thrown below, is caught at the end
		// and only printed to System.out.
		try {
			String systemLog4jconfigFileName = System.getProperty(LOG4J_CONFIGURATION_SYSTEM_PROPERTY_NAME);
			//
			// now lookup the configuration file..
			//
		    URL cfgUrl = null;
		    // The lookup runs even when the system property is set; a missing file only counts as
		    // an error when the property is unset.
		    try {
				cfgUrl = PortalUrlFinder.findSingularUrlInPaths(
						null, customConfigPathUrl, customConfigPathUrl, LOG4J_PROPERTY_FILE_NAME);
		    } catch( FileNotFoundException fnfe) {
		    	if( systemLog4jconfigFileName==null ) {
		    		// not found ...
		    		throw new Exception("Neighter log4j system property (-D"+LOG4J_CONFIGURATION_SYSTEM_PROPERTY_NAME+"=..) nor a portal specific "+
		    				"log4j configuration found (a file named "+LOG4J_PROPERTY_FILE_NAME+" within your custom or hostspecific " +
		    						"config directory)! Maybe log4j is configured outside?");
		    	}
		    }
		    // The system property takes precedence: when set, any file found above is ignored and
		    // log4j keeps its own configuration.
		    if( systemLog4jconfigFileName!=null ) {		    	
		    	return;
		    }
		    // Reached only without the system property; covers a lookup that returned null instead
		    // of throwing.
		    if( cfgUrl == null ) {
		    	throw new Exception("Neighter log4j system property (-D"+LOG4J_CONFIGURATION_SYSTEM_PROPERTY_NAME+"=..) nor a portal specific "+
	    				"log4j configuration found (a file named "+LOG4J_PROPERTY_FILE_NAME+" within your custom or hostspecific " +
	    						"config directory)! Maybe log4j is configured outside?");
		    }
		    // Pointing the current LoggerContext at the found file makes log4j2 reconfigure from
		    // it.
		    LoggerContext context = (LoggerContext) LogManager.getContext(false);
		    context.setConfigLocation(cfgUrl.toURI());		 
		} catch( Exception e ) {
			System.out.println("Exception occured while initialising log4j!");
			e.printStackTrace(System.out);
		}  
	}
	
	@SuppressWarnings("deprecation")
	public void init() throws Exception{
		// Must come first, because it fills the config and cache name read by getConfig() and
		// getCacheName() below.
		super.init();
		InputStream is = null;
		try {
			if (getConfig().getInfinispanConfigFile() != null) {
				//
				// Init log4j via log4j2.xml within portal custom config path unless the 
				// system property for the log4j configuration file is set
				//
				try {
					initLog4j2( getUnreloadableContextConfig().getCustomConfigPathUrl());
				} catch( Exception e) {
					// If log4j2 setup throws, a PvpLoggerContext with prefix "pfpportal.common"
					// and this storage's logger is registered in the singleton instead.
					PvpLoggerContext c = new PvpLoggerContext();
					c.setPrefix("pfpportal.common");
					c.setPvpLogger(getLogger());
					PvpLoggerContextSingleton.getInstance().setPvpLoggerContext(c);
					
				}
				//
				// continue with starting config
				//
				is = new FileInputStream(getConfig().getInfinispanConfigFile());
				// The configuration stream is only needed while building the manager and is closed
				// in the finally block.
				cacheManager = new DefaultCacheManager(is);
				if (cacheManager == null) {
					new RuntimeException("cache manager '" + getConfig().getInfinispanConfigFile() + "' is null");
				}

				// Requesting the named cache here makes it exist during init rather than on the
				// first data access.
				Cache<Object, Object> cache = cacheManager.getCache(getCacheName());

				if (cache == null) {
					new RuntimeException("cache '" + getCacheName() + "' is null");
				}
				cacheManager.getStatus().needToInitializeBeforeStart();
				cacheManager.getStatus().startingUp();
			} else {
				info("infinispan config file not found");
			}
		} finally {
			// A failure to close is logged, not thrown, so it cannot replace an exception coming
			// from the try block.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					error("cannot close InputStream", e);
				}
			}
		}
	}
	
	/**
	 * Returns a cache by evaluating the name of the cache as defined in the config file
	 * @return the cache specified in configuration
	 */
	public <K, V> Cache<K, V> getCache() {
		// Uses the cache name read from configuration during init.
		return getCache(getCacheName());
	}
	
	/**
	 * Returns a cache belonging to a given name.
	 * @param cacheName
	 */
	public <K, V> Cache<K, V> getCache(String cacheName) {
		// Returns null before init or when init found no Infinispan config file.
		if (getCacheManager() != null) {
			return getCacheManager().getCache(cacheName);
		} else {
			return null;
		}
	}
	
	@Override
	public boolean contains(String partition, String key) throws StdPortalStorageServiceException {
		Cache<Object, Object> remoteCache;

		// A null partition or key answers false without touching the cache.
		if ((partition == null) || (key == null)) {
			return false;
		} else {
			try {
				remoteCache = getCache();
				// Partition "sess" and key "abc" are looked up as "sess!abc".
				return remoteCache.containsKey(buildKey(partition, key));
			} catch (Exception e) {
				String msg = "remote cache exception in method containsKey";
				error(msg, e);
				throw new StdPortalStorageServiceException(msg, e);
			}
		}
	}

	@Override
	public Serializable get(String partition, String key) throws StdPortalStorageServiceException {
		Cache<Object, Object> remoteCache;
		try {
			remoteCache = getCache();
			// A missing key yields null.
			return (Serializable) remoteCache.get(buildKey(partition, key));
		} catch (Exception e) {
			String msg = "remote cache exception in gets value from cache";
			error(msg, e);
			throw new StdPortalStorageServiceException(msg, e);
		}
	}

	@Override
	public void add(String partition, String key, Serializable value, long expirationTime) throws StdPortalStorageServiceException {
		Cache<Object, Object> remoteCache;
		Object oldValue;
		try {
			remoteCache = getCache();
			// A partition containing '!' raises IllegalArgumentException, which the catch below
			// wraps like any cache error.
			checkPartitionName(partition);

			// Example: expirationTime = now + 30000 gives a 30000 ms lifespan; a past time throws
			// here and is rewrapped by the catch below with the generic message.
			long lifetime = (expirationTime - System.currentTimeMillis());
			if (lifetime <= 0) {
				throw new StdPortalStorageServiceException(
						"Will not store value for key " + key + ". The given expiration time " + expirationTime + " is already in the past!");
			}
			// putIfAbsent leaves an existing entry untouched and returns it, so a non-null result
			// means the key was already taken.
			oldValue = remoteCache.getAdvancedCache().putIfAbsent(buildKey(partition, key), value, lifetime, TimeUnit.MILLISECONDS);

		} catch (Exception e) {
			String msg = "remote cache exception in put value to cache";
			error(msg, e);
			throw new StdPortalStorageServiceException(msg, e);
		}

		// Checked outside the try so this exception reaches the caller with its own message
		// instead of being rewrapped.
		if (oldValue != null) {
			throw new StdPortalStorageServiceException("Key " + key + " is already in use for partition " + partition);
		}
	}

	@Override
	public void replace(String partition, String key, Serializable value, long expirationTime) throws StdPortalStorageServiceException {
		Cache<Object, Object> remoteCache;
		Object oldValue;
		try {
			remoteCache = getCache();
			checkPartitionName(partition);

			long lifetime = (expirationTime - System.currentTimeMillis());
			if (lifetime <= 0) {
				throw new StdPortalStorageServiceException(
						"Will not store value for key " + key + ". The given expiration time " + expirationTime + " is already in the past!");
			}
			// replace writes only when the key exists and returns the previous value; null means
			// nothing was replaced.
			oldValue = remoteCache.getAdvancedCache().replace(buildKey(partition, key), value, lifetime, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			String msg = "remote cache exception in replacing a cache value";
			error(msg, e);
			throw new StdPortalStorageServiceException(msg, e);
		}
		// Outside the try for the same reason as in add: the caller sees the specific message.
		if (oldValue == null) {
			throw new StdPortalStorageServiceException("Replace failed! No existing value for key " + key + " in partition " + partition);
		}
	}

	@Override
	public void put(String partition, String key, Serializable value, long expirationTime) throws StdPortalStorageServiceException {
		Cache<Object, Object> remoteCache;
		try {
			remoteCache = getCache();
			checkPartitionName(partition);

			long lifetime = (expirationTime - System.currentTimeMillis());
			// Unlike add and replace, an expiration at or before now removes any existing entry
			// instead of failing; e.g. expirationTime = now - 1 deletes the key.
			if (lifetime <= 0){
				remoteCache.remove(buildKey(partition, key));
				return;
			}
			// The two flags stop put from fetching the previous value from other nodes or a cache
			// store, since that return value is not used here.
			remoteCache.getAdvancedCache().withFlags(Flag.SKIP_REMOTE_LOOKUP, Flag.SKIP_CACHE_LOAD).put(buildKey(partition, key), value, lifetime,
					TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			String msg = "remote cache exception in put value to cache";
			error(msg, e);
			throw new StdPortalStorageServiceException(msg, e);
		}
	}

	/**
	 * A null partition is accepted; '!' is rejected because it separates partition and key, so
	 * partition "a!b" with key "c" would give "a!b!c", which also starts with partition "a"'s
	 * prefix "a!".
	 */
	protected void checkPartitionName(String partition) {
		if (partition == null) {
			return;
		}
		if (partition.indexOf('!') >= 0) {
			throw new IllegalArgumentException("Partition may not contain an exclaimation mark (!)");
		}
	}

	
	@Override
	public boolean remove(String partition, String key) throws StdPortalStorageServiceException {
		Cache<Object, Object> remoteCache;
		try {
			remoteCache = getCache();
			// True only if a value was present and removed.
			Serializable deletedValue = (Serializable) remoteCache.remove(buildKey(partition, key));
			return (deletedValue != null);
		} catch (Exception e) {
			String msg = "remote cache exception in remove value from cache";
			error(msg, e);
			throw new StdPortalStorageServiceException(msg, e);
		}
	}

	public EmbeddedCacheManager getCacheManager() {
		return cacheManager;
	}

	@Override
	public void unload() throws Exception {
		super.unload();
		// Skips stopping when init created no manager or when the manager's status does not permit
		// a stop.
		if( cacheManager != null && cacheManager.getStatus().stopAllowed()) {
			cacheManager.stop();
		}
	}

	@Override
	public Iterator<String> getCombinedKeys(String partition) {
		Cache<String,Object> cache = getCache();
		// Walks every key in the cache and keeps those starting with partition + "!"; keys are
		// returned in combined form, ready for getByCombinedKey.
		return new PrefixFilteringStringIterator(cache.keySet().iterator(), partition+"!");
	}

	@Override
	public Serializable getByCombinedKey(String combinedKey) {
		// Expects the full combined key, e.g. "sess!abc"; no partition check or split is done.
		return (Serializable) getCache().get(combinedKey);
	}
	
}
