package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.statistic.StatisticHandler;
import at.gv.cio.stdportal.tools.Encrypter;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

/**
 * 
 * The EncryptingStorageService encrypts all entries before they are handed to the base storage service.
 * 
 * Keys are hashed with the configured hash producer before they are used in the base storage service.
 * 
 * Since different keys may hash to the same value, each hashed key maps to at most getMaxCollisions() slots:
 * slot 0 uses the hashed key itself, slot i (i>0) uses the hashed key + "_" + i (in base 36).
 * The original key is stored inside the encrypted entry, so the matching slot is found by decrypting
 * the entries and comparing their keys with the requested key.
 *
 * INTERNAL 
 * Full partition name: getKeyPrefix() [+ getStatisticHandler().getFqhnAndNotDefaultPort()] + partition
 * Hashing: __hashedkey__ = getHashProducer().getKeyHash(key)
 */

public class EncryptingStorageService extends AbstractLoggerUser implements StdPortalStorageService {
	
	private StdPortalStorageService baseStorageService;
	
	private final Encrypter valueEncrypter;
	private final EncryptingStroageKeyHashProducer hashProducer;
	private final int maxKeySizeBaseStorageService;
	private final int nrOfRetriesAfterFail;
	private final int waitTimeAfterFailMS;
	private final PvpLogger pvpLogger;
	private final String keyPrefix;
	private final boolean useHostNameForStorageKey;
	private final int maxCollisions;
	
	// constructor
	public EncryptingStorageService(
			StdPortalStorageService baseStorageService,
			Encrypter valueEncrypter,
			EncryptingStroageKeyHashProducer hashProducer,
			int maxKeySizeBaseStorageService,
			String keyPrefix,
			boolean useHostNameForStorageKey,
			int maxCollisions,
			int nrOfRetriesAfterFail,
			int waitTimeAfterFailMS,
			PvpLogger pvpLogger
			) {
		
		// initialize all parameters
        this.baseStorageService = baseStorageService;
		this.valueEncrypter = valueEncrypter;
		this.hashProducer = hashProducer;
        this.pvpLogger = pvpLogger;
        this.maxKeySizeBaseStorageService = maxKeySizeBaseStorageService;
        this.keyPrefix = keyPrefix;
        this.useHostNameForStorageKey = useHostNameForStorageKey;
        this.maxCollisions = maxCollisions;
        this.nrOfRetriesAfterFail = nrOfRetriesAfterFail;
        this.waitTimeAfterFailMS = waitTimeAfterFailMS;
	}
	
	@Override
    public PvpLogger getLogger() {
	    return pvpLogger;
	}
	
	public int getMaxCollisions() {
        return maxCollisions;
    }

    @Override
	public String getLoggerName() {
		return "pfpportal.common.storage";
	}
	
	protected String buildHashForKey(String key) {
		return getHashProducer().getKeyHash(key);
	}
	
	@Override
	public boolean contains(String partition, String key)
			throws StdPortalStorageServiceException {
	    // Only a slot that decrypts to exactly this key counts, so an undecryptable entry makes
	    // contains return false.
	    EncryptingStorageValueEntryWithMetadata entryWithMd = getEncryptedStorageValueEntryWithMetadata(partition, key);
		return (entryWithMd.getEncryptingStorageValueEntry() != null);
	}

    protected String getFullPartitionName(String partition) {
        return getPartitionPrefix() + partition;
    }
	
    /**
     * 
     * NULL is returned if the key could not be found or the value could not be decrypted. 
     * 
     * @param partition
     * @param key
     * @throws StdPortalStorageServiceException
     */
	@Override
	public Serializable get(String partition, String key) throws StdPortalStorageServiceException {
	    // get the value entry with metadata and return the corresponding value
	    EncryptingStorageValueEntryWithMetadata entryWithMd = getEncryptedStorageValueEntryWithMetadata(partition, key);
	    // A stored null value and a missing key both return null.
	    if (entryWithMd.getEncryptingStorageValueEntry() != null) {
	        return entryWithMd.getEncryptingStorageValueEntry().getValue();
	    }
	    return null;
	}
	
	/**
	 * This method can be used to retrieve a value entry with metadata.
	 * 
	 * 
	 * The returned value entry has following metadata:
	 *  - the hashed original key
	 *  - the key suffix (see above)
	 *  - the next free index
	 *  - the full partition name
	 *  - the key used for storing the "actual" value at base storage service level
	 * 
	 * @param partition
	 * @param key
	 * @throws StdPortalStorageServiceException
	 */
	public EncryptingStorageValueEntryWithMetadata getEncryptedStorageValueEntryWithMetadata(String partition, String key) throws StdPortalStorageServiceException {
        /*
         * For the case of hash collisions, we treat the entries in the storage differently:
         * 
         * Since we map a hash to a list of secondary storage entries using a predefined maximum collision number,
         * we have to check each of these entries to determine (i) if he is still unused (i.e. we cannot get a decrypted value from his "starting point") or
         * (ii) the decrypted value is the same as @param key (then we know we should talk about this entry), or
         * (iii) a totally valid value was found, but its key differs from @param key (then we know there was a real collision!)
         * 
         * In the case of (i) and (iii) we simply continue the loop-process! If the loop completes without finding (ii), we return a pseudo-object without any encrypting storage value entry!!!
         */
        EncryptingStorageValueEntryWithMetadata entryWithMetadata = new EncryptingStorageValueEntryWithMetadata();
        entryWithMetadata.setFullPartitionName(getFullPartitionName(partition));
        // The hash is computed once per lookup, and every slot key is derived from it.
        entryWithMetadata.setHashedKey(buildHashForKey(key));
        
        // see description for additional facts concerning the following for loop...
        for (int i = 0; i < getMaxCollisions(); i++) {
            String iterationKey = getKeyForIteration(entryWithMetadata.getHashedKey(), i);
            EncryptingStorageValueEntry esvEntry = readEntryByHashedKey(entryWithMetadata.getFullPartitionName(), iterationKey);
            // Null covers a missing entry, an empty byte array and an entry that failed to
            // decrypt, so all three count as free and add/put may overwrite such a slot.
            if (esvEntry == null) {
                if (!entryWithMetadata.isFirstFreeIndexSet()) {
                    entryWithMetadata.setFirstFreeIndex(i);
                }
            } else {
                if (esvEntry.getKey().equals(key)) {
                    // (ii) found!!!
                    entryWithMetadata.setEncryptingStorageValueEntry(esvEntry);
                    entryWithMetadata.setIterationSequenceNumber(i);
                    entryWithMetadata.setKeyForIteration(iterationKey);
                    return entryWithMetadata;
                } else {
                    // (iii)
                    // double-hash collide... continue reading!!!
                }
            }
        }
        // if we are here, no (ii) was found, i.e. there is no matching entry.
        entryWithMetadata.setIterationSequenceNumber(0);
        return entryWithMetadata;
	}
	
	/**
	 * Reads and decrypts the value entry for a given hashed key.
	 * Returns null if there is no entry or it could not be decrypted.
	 * @param fullPartitionName
	 * @param hashedKey
	 * @throws StdPortalStorageServiceException
	 */
	private EncryptingStorageValueEntry readEntryByHashedKey(String fullPartitionName, String hashedKey) throws StdPortalStorageServiceException {
	    boolean success = false;
        byte[] encryptedEntry = null;
        StdPortalStorageServiceException lastException = null;
        // With nrOfRetriesAfterFail <= 0 the loop never runs, so the read always throws, with a
        // null cause.
        for (int i = 0; !success && i < getNrOfRetriesAfterFail(); i++) {
            try {
                // try to read the base entry with a possible collapse 
                encryptedEntry = (byte[]) getBaseStorageService().get(
                        fullPartitionName,
                        hashedKey);
                success= true;
            } catch (StdPortalStorageServiceException spssException) {
                warn("Exception occured while fetching an entry for partition " + fullPartitionName + " and key " + hashedKey
                        + "! Retry " + (i+1) + "/" + getNrOfRetriesAfterFail() + "; " + spssException.getClass().getName() + ": " + spssException.getMessage());
                lastException = spssException;
                waitAfterFailure();
            }
        }
        if (!success) {
            throw new StdPortalStorageServiceException("Exception occured while fetching an entry for partition " + fullPartitionName + " and key " + hashedKey 
                    + "! Retried " + getNrOfRetriesAfterFail() + " times!", lastException);
        }
        
        // A zero-length array is treated like a missing entry and is never passed to the
        // decrypter.
        if ((encryptedEntry != null) && (encryptedEntry.length != 0)) {
            try {
                return decryptEntry(encryptedEntry);
            } catch (Exception e) {
                warn("Unable to decrypt entry! User has to log in and open a new session. "
                        + "Possible reason: Incompatible PepSession due to update (key:" + hashedKey + ", partition:" + fullPartitionName);
                return null;
            }
        } else {
            return null;
        }
	}
	
	/**
	 * Builds the key partition for iteration <code>i</code>. Basically, we just concatenate the key with
	 * the counter itself (previously transformed to base 36). 
	 * As long as <code>#i</code> is set to <code>0</code>, the <code>key</code> parameter is returned.
	 * For <code>i>0</code> the counter is converted to basis 36 and attached to the key with a "_" separator.
	 * @param key
	 * @param i
	 */
	protected String getKeyForIteration(final String key, final int i) {
        // radix 36: 
        // 0-9    --> 0-9
        // 10-35  --> a-z
        
	    if (i == 0) {
	        return key;
	    }
	    // For example, i=1 gives "h_1", i=10 gives "h_a", i=35 gives "h_z" and i=36 gives "h_10".
	    return key + "_" + Integer.toString(i, 36);
	}
	
	@Override
    public void add(String partition, String key, Serializable value, long expirationTime) throws StdPortalStorageServiceException {
        EncryptingStorageValueEntry entryToAdd = new EncryptingStorageValueEntry(key, value);
        // INTERNAL:
        // i) we create an EncryptingStorageValueEntry
        // ii) serialize + encrypt the aforementioned object into some bytes
        // iii) store these bytes in the base storage service under the hashedKey
        // first, we encrypt the object
        
        byte[] encryptedEntry;
        
        try {
            // Encryption runs once. The same bytes are reused for every attempt, and an encryption
            // failure is never retried.
            encryptedEntry = encryptEntry(entryToAdd);
        } catch (Exception e) {
            throw new StdPortalStorageServiceException("Internal Error occured while encrypting entry for storage service!", e);
        }
        StdPortalStorageServiceException lastException = null;
        for (int i = 0; i < getNrOfRetriesAfterFail(); i++) {
            // The slot lookup is repeated on every attempt, so each try uses the slot state as
            // currently stored, not the state from a failed earlier try.
            EncryptingStorageValueEntryWithMetadata esValueWithMd = getEncryptedStorageValueEntryWithMetadata(partition, key);
            if (esValueWithMd.getEncryptingStorageValueEntry() != null) {
                // A duplicate aborts immediately with the dedicated subtype and is not retried.
                throw new StdPortalStorageServiceDuplicateAddException("Key already bound! Value can not be added! (key: " + key + ", partition: " + partition + ")");
            }
            // The free index is unset only when every slot holds an entry for a different key.
            if (!esValueWithMd.isFirstFreeIndexSet() || esValueWithMd.getFirstFreeIndex() >= getMaxCollisions()) {
                throw new StdPortalStorageServiceException("Too many collisions (Max. Collisions:" + getMaxCollisions() + ", key: " + key + ", partition: " + partition + ")");
            }
            // key of the first free slot for the hashed key
            String key4It=getKeyForIteration(esValueWithMd.getHashedKey(), esValueWithMd.getFirstFreeIndex());
            try {
                getBaseStorageService().add(
                        esValueWithMd.getFullPartitionName(),
                        key4It,
                        encryptedEntry,
                        expirationTime);
                return;
            } catch (StdPortalStorageServiceException spssException) {
                //retry
                info("Exception occured while adding a value for the key " + key + "! " + spssException.getClass().getName() + ": " + spssException.getMessage());
                lastException = spssException;
            }
            waitAfterFailure();
        }
        error("Exception occured while adding a value for the key " + key + "! Tried " 
                + getNrOfRetriesAfterFail() + " times to add without success!");
        // After the last attempt, the base service's last exception is rethrown unchanged. With
        // zero retries it is still null, and throwing it raises a NullPointerException.
        throw lastException;
    }
	
	@Override
    public void replace(String partition, String key, Serializable value, long expirationTime) throws StdPortalStorageServiceException {
	    EncryptingStorageValueEntry entryToAdd = new EncryptingStorageValueEntry(key, value);
        // INTERNAL:
        // i) we create an EncryptingStorageValueEntry
        // ii) serialize + encrypt the aforementioned object into some bytes
        // iii) store these bytes in the base storage service under the hashedKey
        // first, we encrypt the object
        
        byte[] encryptedEntry;
        
        try {
            encryptedEntry = encryptEntry(entryToAdd);
        } catch (Exception e) {
            throw new StdPortalStorageServiceException("Internal Error occured while encrypting entry for storage service!", e);
        }
        StdPortalStorageServiceException lastException = null;
        for (int i = 0; i < getNrOfRetriesAfterFail(); i++) {
            EncryptingStorageValueEntryWithMetadata esValueWithMd = getEncryptedStorageValueEntryWithMetadata(partition, key);
            // A missing key fails at once without retrying; only base-service errors are retried.
            if (esValueWithMd.getEncryptingStorageValueEntry() == null) {
                throw new StdPortalStorageServiceException("Can not replace entry for key " + key + " and partition " + partition + "! No entry found to replace!");
            }
            try {
                getBaseStorageService().replace(
                        esValueWithMd.getFullPartitionName(),
                        // key of the slot holding the existing entry
                        getKeyForIteration(esValueWithMd.getHashedKey(), esValueWithMd.getIterationSequenceNumber()),    
                        encryptedEntry,
                        expirationTime);
                return;
            } catch (StdPortalStorageServiceException spssException) {
                warn("Unexpected Exception while replace a value for partition " + partition + " and key " + key + " Retry " + (i + 1) + "/" + getNrOfRetriesAfterFail() + "; " + spssException.getClass().getName() + ": " + spssException.getMessage());
                lastException = spssException;
                waitAfterFailure();
            }
        }
        throw new StdPortalStorageServiceException("Exception occured while replace, allthrough trying " + getNrOfRetriesAfterFail() + " times!", lastException);
    }
    
    public void waitAfterFailure() {
        try {
            // An interrupt only ends the wait early. The calling retry loop carries on.
            Thread.sleep(getWaitTimeAfterFailMS());
        } catch (InterruptedException e) {
            // nothing
        }
    }
	
	@Override
	public void put(String partition, String key, Serializable value, long expirationTime)
			throws StdPortalStorageServiceException {
		EncryptingStorageValueEntry entryToAdd = new EncryptingStorageValueEntry(key, value);
		// i) we create an EncryptingStorageValueEntry
		// ii) serialize + encrypt the aforementioned object into some bytes
		// iii) store these bytes in the base storage service under the hashedKey
		// first, we encrypt the object
		
		byte[] encryptedEntry;
        
        try {
            encryptedEntry = encryptEntry(entryToAdd);
        } catch (Exception e) {
            throw new StdPortalStorageServiceException("Internal Error occured while encrypting entry for storage service!", e);
        }
        StdPortalStorageServiceException lastException = null;
        for (int i = 0; i < getNrOfRetriesAfterFail(); i++) {
            // put adds to the first free slot when the key is absent, and overwrites the slot that
            // already holds the key otherwise.
            EncryptingStorageValueEntryWithMetadata esValueWithMd = getEncryptedStorageValueEntryWithMetadata(partition, key);
            if (esValueWithMd.getEncryptingStorageValueEntry() == null) {
                // This uses the same capacity rule as add, so put also fails once all slots hold
                // other keys.
                if (!esValueWithMd.isFirstFreeIndexSet() || esValueWithMd.getFirstFreeIndex() >= getMaxCollisions()) {
                    throw new StdPortalStorageServiceException("Too many collisions (Max. Collisions:" + getMaxCollisions() + ", key: " + key + ", partition: " + partition + ")");
                }
                try {
                    getBaseStorageService().put(
                            esValueWithMd.getFullPartitionName(),
                            getKeyForIteration(esValueWithMd.getHashedKey(), esValueWithMd.getFirstFreeIndex()),    // key of the first free slot
                            encryptedEntry,
                            expirationTime);
                    return;
                } catch (StdPortalStorageServiceException spssException) {
                    info("Exception occured while put! (new entry: par=" + partition + ", key=" + key + "Trial " + (i+1) + "/" + getNrOfRetriesAfterFail());
                    lastException = spssException;
                }
                
            } else {
                // entry found --> replace
                try {
                    getBaseStorageService().put(
                            esValueWithMd.getFullPartitionName(),
                            esValueWithMd.getKeyForIteration(),    
                            encryptedEntry,
                            expirationTime);
                    return;
                } catch (StdPortalStorageServiceException spssException) {
                    info("Exception occured while put! (existing entry: par=" + partition + ", key=" + key + "Trial " + (i+1) + "/" + getNrOfRetriesAfterFail());
                    lastException = spssException;
                }
            }
            waitAfterFailure();
        }
        throw lastException;
	}

	@Override
	public boolean remove(String partition, String key)
			throws StdPortalStorageServiceException {
	    StdPortalStorageServiceException lastException = null;
	    for (int i = 0; i < getNrOfRetriesAfterFail(); i++) {
            // get the respective object and remove it from the storage
            EncryptingStorageValueEntryWithMetadata esValueWithMd = getEncryptedStorageValueEntryWithMetadata(partition, key);
            if (esValueWithMd.getEncryptingStorageValueEntry() == null) {
                // no entry found ==> nothing to do...
                return false;
            } else {
                // entry found --> delete
                try {
                    // The base service's own result is returned, so false is possible even though
                    // an entry was just read.
                    return getBaseStorageService().remove(
                            esValueWithMd.getFullPartitionName(),
                            esValueWithMd.getKeyForIteration());
                } catch (StdPortalStorageServiceException spssException) {
                    info("Exception occured while delete! (par=" + partition + ", key=" + key + "Trial " + (i+1) + "/" + getNrOfRetriesAfterFail());
                    lastException = spssException;
                }
            }
            waitAfterFailure();
        }
        // As in add, this is null when nrOfRetriesAfterFail is 0.
        throw lastException;
	}
	
	protected EncryptingStorageValueEntry decryptEntry(byte[] encryptedContainer) throws Exception {
	    // decrypt
        ByteArrayInputStream base64decodedBis = new ByteArrayInputStream(encryptedContainer);
        
        ByteArrayOutputStream decryptedBOS = getValueEncrypter().decrypt(base64decodedBis);
        base64decodedBis.close();
        
        // deserialize
        ByteArrayInputStream decryptedBIS = new ByteArrayInputStream(decryptedBOS.toByteArray());
        
        ObjectInputStream ois = new ObjectInputStream(decryptedBIS);
        // The decrypted bytes must hold a serialized EncryptingStorageValueEntry; any other type
        // fails the cast.
        EncryptingStorageValueEntry entry = (EncryptingStorageValueEntry)ois.readObject();
        
        decryptedBIS.close();
        ois.close();
        
        return entry;
	}
	
	protected byte[] encryptEntry(EncryptingStorageValueEntry encryptingStorageValueEntry) throws Exception {
	    // first serialize the entry
        ByteArrayOutputStream serialObjectBOS = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(serialObjectBOS);
        // The original key is serialized with the value. That stored key is what the slot scan
        // compares against.
        oos.writeObject(encryptingStorageValueEntry);
        byte[] serializedObjectBytes = serialObjectBOS.toByteArray();
        serialObjectBOS.close();
        
        // then encrypt
        ByteArrayInputStream serializedObjectBIS = new ByteArrayInputStream(serializedObjectBytes);
        // The ciphertext is stored as is; no Base64 encoding is applied here.
        ByteArrayOutputStream encryptedBOS = getValueEncrypter().encrypt(serializedObjectBIS);
        return encryptedBOS.toByteArray();
	}

	public StdPortalStorageService getBaseStorageService() {
		return baseStorageService;
	}
	
	public Encrypter getValueEncrypter() {
		return valueEncrypter;
	}
	
	public EncryptingStroageKeyHashProducer getHashProducer() {
		return hashProducer;
	}

	public int getMaxKeySizeBaseStorageService() {
		return maxKeySizeBaseStorageService;
	}
	
	@Override
	public void init() throws Exception {
		// nothing to initialize in this implementation...
	}
	
	/**
	 * Prefix-String prepended to all partition names.
	 */
	public String getPartitionPrefix() {
	    // When the host name is used, each host writes to its own partitions. For example,
	    // keyPrefix "p" and partition ":P:" give "p:P:" without the host name.
	    if (!isUseHostNameForStorageKey()) {
            return  getKeyPrefix();
        }  else {
            return  getKeyPrefix() + getStatisticHandler().getFqhnAndNotDefaultPort();
        }
	}

    protected String getKeyPrefix() {
        return keyPrefix;
    }

    protected StatisticHandler getStatisticHandler() {
        // This needs a current transaction context. It is called whenever useHostNameForStorageKey
        // is true.
        return TransactionContextManager.getInstance().getTransactionContext().getStatisticHandler();
    }

    public boolean isUseHostNameForStorageKey() {
        return useHostNameForStorageKey;
    }

    @Override
	public void unload() {
		// nothing to release in this implementation...
	}

	@Override
	public Iterator<String> getCombinedKeys(String partition) {
		
		// The partition is qualified with the same prefix as in the other operations. The keys
		// returned are the base service's hashed slot keys, not the original keys.
		return getBaseStorageService().getCombinedKeys(getFullPartitionName(partition));
	}

	@Override
	public Serializable getByCombinedKey(String combinedKey) {
		byte[] encryptedEntry = (byte[])getBaseStorageService().getByCombinedKey(combinedKey);
		if ((encryptedEntry != null) && (encryptedEntry.length != 0)) {
		    try {
	            // This returns the whole decrypted EncryptingStorageValueEntry, key included, not
	            // just the value as get does.
	            return decryptEntry(encryptedEntry);
	        } catch (Exception e) {
	            error("Unable to decrypt entry! (combindenKey:" + combinedKey + ")", e);
	            return null;
	        }
        } else {
            return null;
        }
	}
	
	protected String getKeyFromCombindedKey(String combinedKey) {
        // The split happens at the first '!', so "p!a!b" yields "a!b".
        int idxExclaimationMark = combinedKey.indexOf('!');
        if (idxExclaimationMark < 0) {
            throw new IllegalArgumentException("Internal Error - Combined Key does not Contain an Exclaimation Mark!");
        }
        return combinedKey.substring(idxExclaimationMark+1);
	}

    public int getNrOfRetriesAfterFail() {
        return nrOfRetriesAfterFail;
    }

    public int getWaitTimeAfterFailMS() {
        return waitTimeAfterFailMS;
    }
    
}
