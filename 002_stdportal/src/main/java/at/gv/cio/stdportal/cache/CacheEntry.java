/*
 * Describes one cached value with its key, creation and last-access times, age, and an optional
 * absolute expiration timestamp.
 */
package at.gv.cio.stdportal.cache;

public interface CacheEntry {

	/**
	 * @return the creationTimeStamp
	 */
	public abstract long getCreationTimeStamp();

	public abstract long getLastAccessTimeStamp();

	/**
	 * @return the key
	 */
	public abstract Object getKey();

	public abstract Object getValue();

	public abstract long getAgeMillis();

	public abstract void setExpirationTS(long expirationTS);

	public abstract long getExpirationTS();

}
