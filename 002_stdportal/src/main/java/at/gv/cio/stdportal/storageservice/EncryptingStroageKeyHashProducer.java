package at.gv.cio.stdportal.storageservice;

/**
 * Produces the key hashes used by the {@link EncryptingStorageService}.
 */
public interface EncryptingStroageKeyHashProducer {
	
	public String getKeyHash(String key);
	
}
