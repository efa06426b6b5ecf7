package at.gv.cio.stdportal.storageservice;

/**
 * 
 * This class provides methods for checking whether an entry
 * was found and what are the corresponding metadata for reading
 * or adding other entries with the same hashed key but a different
 * real key...
 * 
 *
 */

public class EncryptingStorageValueEntryWithMetadata {
    
    // the encrypting storage value entry is null if an entry was not found
    private EncryptingStorageValueEntry encryptingStorageValueEntry;
    private String fullPartitionName;
    private String hashedKey;
    private int iterationSequenceNumber;
    private int firstFreeIndex = -1;
    // the key for iteration is null if no entry was found
    private String keyForIteration;

    public EncryptingStorageValueEntry getEncryptingStorageValueEntry() {
        return encryptingStorageValueEntry;
    }

    public void setEncryptingStorageValueEntry(
            EncryptingStorageValueEntry encryptingStorageValueEntry) {
        this.encryptingStorageValueEntry = encryptingStorageValueEntry;
    }

    public String getFullPartitionName() {
        return fullPartitionName;
    }

    public void setFullPartitionName(String fullPartitionName) {
        this.fullPartitionName = fullPartitionName;
    }

    public String getHashedKey() {
        return hashedKey;
    }

    public void setHashedKey(String hashedKey) {
        this.hashedKey = hashedKey;
    }

    public int getIterationSequenceNumber() {
        return iterationSequenceNumber;
    }

    public void setIterationSequenceNumber(int iterationSequenceNumber) {
        this.iterationSequenceNumber = iterationSequenceNumber;
    }

    public int getFirstFreeIndex() {
        return firstFreeIndex;
    }

    public void setFirstFreeIndex(int firstFreeIndex) {
        this.firstFreeIndex = firstFreeIndex;
    }
    
    public boolean isFirstFreeIndexSet() {
        return getFirstFreeIndex() != -1;
    }

    public void setKeyForIteration(String iterationKey) {
        this.keyForIteration = iterationKey;
    }
    
    public String getKeyForIteration() {
        return this.keyForIteration;
    }

}
