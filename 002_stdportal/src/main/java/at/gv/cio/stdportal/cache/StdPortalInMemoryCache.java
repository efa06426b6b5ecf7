/*
 * Decides when a cache entry has expired. An entry with a positive expiration timestamp expires
 * once the clock reaches that timestamp; any other entry expires once its age exceeds the default
 * time to live.
 */
package at.gv.cio.stdportal.cache;

public class StdPortalInMemoryCache extends StdPortalCache
{
	private long defaultMaxTimeToLiveMillis;
	
	public StdPortalInMemoryCache(CacheManager cacheManager, String cacheName, int maxNrOfEntries, long defaultMaxTimeToLiveMillis)
	{
		super(cacheManager, cacheName, maxNrOfEntries, defaultMaxTimeToLiveMillis);
		this.defaultMaxTimeToLiveMillis = defaultMaxTimeToLiveMillis;
	}

	@Override
	public boolean isDeprecated(CacheEntry cacheEntry) 
	{
		// A timestamp of zero or below means none was set; for example, an expiration timestamp of
		// 1000 read at time 1000 gives 0 <= 0, so the entry counts as expired.
		if (cacheEntry.getExpirationTS() > 0L)
		{
			return (cacheEntry.getExpirationTS() - System.currentTimeMillis() <= 0L);
		}
		
		return (cacheEntry.getAgeMillis() > this.defaultMaxTimeToLiveMillis);
	}

}
