/*
 * Signals that add found the key already bound, and carries the key's string form and the entry
 * that was already there.
 */
package at.gv.cio.stdportal.cache;

public class KeyAlreadyBoundException
		extends CacheException {
	private final String key;
	private final Object existingValue;
	
	public KeyAlreadyBoundException(String key, Object existingValue) {
		this.key = key;
		this.existingValue = existingValue;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the existingValue
	 */
	public Object getExistingValue() {
		return existingValue;
	}
	
}
