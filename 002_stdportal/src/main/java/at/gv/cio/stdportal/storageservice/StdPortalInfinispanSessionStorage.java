/*
 * Base for Infinispan storages: init loads StdPortalInfinispanSessionStorageConfig and the cache
 * name, which subclasses read through getConfig and getCacheName and so must call super.init()
 * before using them. It also provides logging helpers bound to this storage's logger name and the
 * key builder that joins partition and key with '!'.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.storageservice.config.StdPortalInfinispanSessionStorageConfig;

/**
 * Class to serve as a base class for classes implementing Infinispan based session storage
 *
 */
public abstract class StdPortalInfinispanSessionStorage extends StdPortalSessionStorage {

	private StdPortalInfinispanSessionStorageConfig config;
	
	private String cacheName;
	
	public StdPortalInfinispanSessionStorage(UnreloadableContextConfig unreloadableContextConfig) throws Exception {
		super(unreloadableContextConfig);		
	}
	
	@Override
	public void init() throws Exception{
		config = new StdPortalInfinispanSessionStorageConfig(this.getUnreloadableContextConfig());
		cacheName = config.getCacheName();
	}
	
	protected void info(String msg) {
		getLogger().info(getLoggerName(), msg);
	}
	
	protected void error(String msg) {
		getLogger().error(getLoggerName(), msg);
	}
	
	protected void error(String msg, Throwable t) {
		getLogger().error(getLoggerName(), msg, t);
	}

	public StdPortalInfinispanSessionStorageConfig getConfig() {
		return config;
	}

	public String getCacheName() {
		return cacheName;
	}

	/**
	 * Partition "sess" and key 42 give "sess!42"; a null key gives "sess!", and a null partition
	 * is written as "null".
	 */
	protected String buildKey(String partition, Object key) {
		if (key != null) {
			return partition + "!"+ key.toString();			
		}
		else {
			return partition + "!";
		}
	}


}
