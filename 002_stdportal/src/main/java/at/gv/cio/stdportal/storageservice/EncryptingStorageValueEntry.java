package at.gv.cio.stdportal.storageservice;

import java.io.Serializable;

/**
 * The entry the {@link EncryptingStorageService} serializes and encrypts: the real
 * key (the storage key is its hash, which may collide) and the stored value.
 */
public class EncryptingStorageValueEntry implements Serializable {

	private final String key;
	private final Serializable value;

	public EncryptingStorageValueEntry(String key, Serializable value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Serializable getValue() {
		return value;
	}
}
