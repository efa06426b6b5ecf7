/*
 * Names a cache, takes its logger from the owning CacheManager, and adds a per-transaction
 * staleness rule. When the current TransactionContext asks not to use entries older than a given
 * time, any entry created before that time counts as stale; otherwise the base expiry rules apply.
 */
package at.gv.cio.stdportal.cache;

import at.gv.cio.stdportal.logging.NamelessLogger;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.util.Date;

public class StdPortalCache extends AbstractCache {

	CacheManager cacheManager;
	String cacheName;
	NamelessLogger namelessLogger;

	/**
	 * @param maxNrOfEntries
	 * @param defaultMaxTimeToLiveMillis
	 */
	StdPortalCache(CacheManager manager, String cacheName, int maxNrOfEntries, long defaultMaxTimeToLiveMillis) {
		super(maxNrOfEntries, defaultMaxTimeToLiveMillis);
		cacheManager = manager;
		this.cacheName = cacheName;
		namelessLogger = new StdPortalCacheLogger(this);
	}

	public PvpLogger getLogger() {
		return getCacheManager().getLogger();
	}

	public String getLoggerName() {
		return cacheManager.getLoggerName() ;
	}

	@Override
	public NamelessLogger getNamelessLogger() {
		return namelessLogger;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	/**
	 * Returns the name given at construction instead of the class name.
	 */
	@Override
	public String getCacheName() {
		return cacheName;
	}

	@Override
	public boolean isDeprecated(CacheEntry entry) {

		TransactionContextManager tMgr = TransactionContextManager.getInstance();
		// Without a manager, only the base expiry rules apply.
		if (tMgr == null)
			return super.isDeprecated(entry);

		TransactionContext context = tMgr.getTransactionContext();
		if (context != null &&
				context.isDoNotUseCacheEntriesOlderThanSet()) {
			long doNotUseBefore =
				context.getDoNotUseCacheEntriesOlderThan();
			// With doNotUseBefore at 5000, an entry created at 4000 is stale, while one created at
			// 5000 stays valid.
			if (doNotUseBefore > entry.getCreationTimeStamp()) {
				if (isDebugEnabled()) {
					debug("entry is deprecated because of reload cache set by user to: " + new Date(doNotUseBefore).toString());
				}
				return true;
			}
		}

		return super.isDeprecated(entry);
	}
}
