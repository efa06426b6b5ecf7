/*
 * Signals that replace found no entry for the key, and keeps the key's string form.
 */
package at.gv.cio.stdportal.cache;

public class NoPreviousValueException extends CacheException {
	private final String key;
	
	public NoPreviousValueException(String aKey) {
		key = aKey;
	}
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

}
