/*
 * Holds a key, a value and timestamps. getValue records the access time, but age is measured from
 * creation, so reads do not extend an entry's life.
 */
package at.gv.cio.stdportal.cache;

public class CacheEntryImpl
implements CacheEntry
{

	private Object key;
	private Object value;
	private long creationTimeStamp;
	/**
	 * volatile because getValue may update it from any reading thread.
	 */
	private volatile long lastAccessTimeStamp;
	/**
	 * 0 means no absolute expiry, so AbstractCache.isDeprecated falls back to the default time to
	 * live.
	 */
	private long expirationTS = 0;
	
	/**
	 * @param key
	 * @param value
	 */
	public CacheEntryImpl(Object key, Object value) {
		this.key = key;
		this.value = value;
		this.creationTimeStamp = System.currentTimeMillis();
		this.lastAccessTimeStamp = creationTimeStamp;
	}

	/**
	 * @param key
	 * @param value
	 * @param expirationTS
	 */
	public CacheEntryImpl(Object key, Object value, long expirationTS) {
		this.key = key;
		this.value = value;
		this.creationTimeStamp = System.currentTimeMillis();
		this.lastAccessTimeStamp = creationTimeStamp;
		this.expirationTS = expirationTS;
	}


	public long getCreationTimeStamp() {
		return creationTimeStamp;
	}

	
	public long getLastAccessTimeStamp() {
		return lastAccessTimeStamp;
	}


	public Object getKey() {
		return key;
	}



	public Object getValue() {
		lastAccessTimeStamp = System.currentTimeMillis();
		return value;
	}


	public long getAgeMillis() {
		return System.currentTimeMillis() - creationTimeStamp;
	}


	public void setExpirationTS(long expirationTS) {
		this.expirationTS = expirationTS;
	}


	public long getExpirationTS() {
		return expirationTS;
	}
}
