/*
 * One worker thread of a storage-service load test, working on partition TEST_PART through four
 * fixed steps. Step 1 adds or checks entries c_key_1..N, step 2 replaces their additional values,
 * step 3 deletes them, and step 4 puts c_put_key_ entries. Another caller releases steps with
 * runToStep. The thread publishes the step it waits at in readyForStepNr and polls startedStepNr,
 * then sleeps to the next wall-clock multiple of the sync interval before it starts. Each outcome
 * goes into an atomic counter that the getters and toString read, and each step's start and end
 * times are kept for getStepProcessTime.
 */
package at.gv.cio.stdportal.storageservice.test;

import at.gv.cio.stdportal.logging.NamelessLogger;
import at.gv.cio.stdportal.storageservice.StdPortalStorageService;
import at.gv.cio.stdportal.storageservice.StdPortalStorageServiceException;
import at.gv.cio.stdportal.tools.EqualTool;
import at.gv.cio.stdportal.utils.LFRZRandom;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class StorageServiceTestClientThread extends Thread implements NamelessLogger {

    /**
     * Steps are numbered 1..NUMBER_OF_STEPS and stored at index step-1 in both timestamp arrays.
     */
    public static final int NUMBER_OF_STEPS = 4;

    private static final String TEST_PARTITION_NAME = "TEST_PART";

    private final StorageServiceTestClient storageServiceTestClient;

    /**
     * The counters are atomic so that other threads can read current values through the getters
     * while this thread updates them.
     */
    private AtomicLong nrOfReadCorrectExistingValue = new AtomicLong(0);

    private AtomicLong nrOfReadIncorrectExistingValue = new AtomicLong(0);

    private AtomicLong nrOfExceptionsWhileGet = new AtomicLong(0);

    private AtomicLong nrOfExceptionsWhileReplace = new AtomicLong(0);

    private AtomicLong nrOfExceptionsWhilePut = new AtomicLong(0);

    /**
     * Counts adds that threw no exception but whose re-read was missing or differed in its basic
     * or additional value.
     */
    private AtomicLong nrOfAddsFailedWithoutException = new AtomicLong(0);

    private AtomicLong nrOfSkipedAdds = new AtomicLong(0);

    /**
     * Counts adds that threw while a valid entry with the expected basic value was already
     * readable, so another writer had stored it first.
     */
    private AtomicLong nrOfCorectFailsWhileAdd = new AtomicLong(0);

    /**
     * Counts adds that threw while no entry with the expected basic value could be read
     * afterwards.
     */
    private AtomicLong nrOfIncorectFailsWhileAdd = new AtomicLong(0);

    /**
     * Counts step-2 entries found missing, either before the replace or on the re-read after it;
     * each entry is counted at most once per pass.
     */
    private AtomicLong nrOfLostEntries = new AtomicLong(0);

    private AtomicLong nrOfReadTheSetValueAfterModify = new AtomicLong(0);

    private AtomicLong nrOfReadDifferentValueAfterModify = new AtomicLong(0);

    private AtomicLong nrOfAlreadyDeletedCommonEntries = new AtomicLong(0);

    private AtomicLong nrOfDeletedCommonEntries = new AtomicLong(0);

    private AtomicLong nrOfUndeletableEntryErrors = new AtomicLong(0);

    private AtomicLong nrOfUnexpectedExceptionsWhileDelete = new AtomicLong(0);

    /**
     * Holds the highest step released by runToStep; run blocks in waitForStep until this reaches
     * the step it needs.
     */
    private AtomicInteger startedStepNr = new AtomicInteger(0);

    /**
     * Holds the step this thread has arrived at and is waiting to start; isReadyForStep compares
     * against it.
     */
    private AtomicInteger readyForStepNr = new AtomicInteger(0);

    private AtomicBoolean testFinished = new AtomicBoolean(false);

    private long[] startStepTS = new long[NUMBER_OF_STEPS];

    private long[] endStepTS = new long[NUMBER_OF_STEPS];

    private int threadNumber;

    public StorageServiceTestClientThread(StorageServiceTestClient client, int threadNumber) {
        this.storageServiceTestClient = client;
        this.threadNumber = threadNumber;
    }

    /**
     * The value only ever rises. With 2 already started, runToStep(1) or runToStep(2) changes
     * nothing.
     */
    public void runToStep(int stepNr) {
        if (stepNr > startedStepNr.get()) {
            startedStepNr.set(stepNr);
        }
    }

    /**
     * Returns true as soon as the thread has entered waitForStep for this step or a later one,
     * even if that step has not been released yet.
     */
    public boolean isReadyForStep(int stepNr) {
        return (readyForStepNr.get() >= stepNr);
    }

    /**
     * Readiness is published before the polling loop so the step can be seen as ready while the
     * thread waits. The loop polls every 100 ms, and an interrupt is printed but does not end the
     * wait.
     */
    public void waitForStep(int stepNr) {
        readyForStepNr.set(stepNr);
        while (startedStepNr.get() < stepNr) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                System.err.println("Interrupted Exception occured while waiting for step - " + e.getMessage());
            }
        }
    }

    public boolean isTestFinishedy() {
        return testFinished.get();
    }

    public String toString() {
        // The "!!!" marker flags a nonzero count of adds that failed without an exception.
        return "Thread" + getThreadNumber() + ": "
                + "nrOfReadCorrectExistingValue=" + nrOfReadCorrectExistingValue
                + "; nrOfReadIncorrectExistingValue=" + nrOfReadIncorrectExistingValue
                + "; nrOfExcept.WhileGet=" + nrOfExceptionsWhileGet
                + "; nrOfExcept.WhileReplace=" + nrOfExceptionsWhileReplace
                + "nrOfExceptionsWhilePut:" + nrOfExceptionsWhilePut
                + "; nrOfAddsFailedWithoutExcep.:" + nrOfAddsFailedWithoutException
                + (nrOfAddsFailedWithoutException.get() == 0 ? "   " : "!!!")
                + "; nrOfSkipedAdds=" + nrOfSkipedAdds
                + "; nrOfCorectFailsWhileAdd=" + nrOfCorectFailsWhileAdd
                + "; nrOfIncorectFailsWhileAdd=" + nrOfIncorectFailsWhileAdd
                + "; nrOfLostEntries=" + nrOfLostEntries
                + "; nrOfReadTheSetValueAfterModify = " + nrOfReadTheSetValueAfterModify
                + "; nrOfReadDifferentValueAfterModify=" + nrOfReadDifferentValueAfterModify
                + "; nrOfAlreadyDeletedCommonEntries=" + nrOfAlreadyDeletedCommonEntries
                + "; nrOfDeletedCommonEntries=" + nrOfDeletedCommonEntries
                + "; nrOfUndeletableEntryErrors=" + nrOfUndeletableEntryErrors
                + "; nrOfExceptionsWhileDelete=" + nrOfUnexpectedExceptionsWhileDelete;
    }

    public StorageServiceTestClient getClient() {
        return storageServiceTestClient;
    }

    /**
     * Example with a 20 s interval: syncIntervalMs is 20000. At time 1,000,015,000 ms the interval
     * number is 50000, the next start is 1,000,020,000 and the wait is 5000 ms. The interval must
     * be positive, since it is used as a divisor.
     */
    public void waitForNextInterval() {
        long syncIntervalMs = getConfig().getSynchronisationIntervalSec() * 1000;

        long currentIntervallNr = System.currentTimeMillis() / syncIntervalMs;
        long tsStartNextInterval = (currentIntervallNr + 1) * syncIntervalMs;
        int msToWait = (int) (tsStartNextInterval - System.currentTimeMillis());
        // The remaining time is computed again after every sleep, so an interrupt or an early
        // wake-up never shortens the wait.
        while (msToWait > 0) {
            try {
                Thread.sleep(msToWait);
            } catch (InterruptedException e) {
                debug("Thread was interrupted while sleeping. Thread will continue with waiting if needed!");
            }
            msToWait = (int) (tsStartNextInterval - System.currentTimeMillis());
        }
        // The start time is taken after the boundary wait, so the measured step time leaves out
        // idle waiting. It is stored at the index of the highest released step.
        startStepTS[startedStepNr.get() - 1] = System.currentTimeMillis();
    }

    /**
     * Each step waits first for release and then for the interval boundary, runs over entries
     * 1..testSize, and records its end time at index step-1. testFinished is set only after all
     * four steps.
     */
    public void run() {
        waitForStep(1);
        waitForNextInterval();
        createOrCheckCommonEntries();
        endStepTS[0] = System.currentTimeMillis();

        waitForStep(2);
        waitForNextInterval();
        modifyExistingCommonEntries();
        endStepTS[1] = System.currentTimeMillis();

        waitForStep(3);
        waitForNextInterval();
        deleteOrCheckCommonEntries();
        endStepTS[2] = System.currentTimeMillis();

        waitForStep(4);
        waitForNextInterval();
        putCommonPutEntries();
        endStepTS[3] = System.currentTimeMillis();

        testFinished.set(true);
    }

    protected void deleteOrCheckCommonEntries() {
        for (int i = 1; i <= getConfig().getTestSize(); i++) {
            deleteOrCheckCommonEntries(i);
        }
    }

    /**
     * An entry that is already missing counts as already deleted; another thread may have removed
     * it first. After the remove, the entry is read again, and any entry still present is logged
     * as an error.
     */
    protected void deleteOrCheckCommonEntries(int entryNr) {
        StorageServiceTestEntry existingEntry = readCommonEntry(entryNr);
        if (existingEntry == null) {
            nrOfAlreadyDeletedCommonEntries.addAndGet(1);
            return;
        }

        String commonKey = buildCommonEntryKey(entryNr);
        try {
            boolean found = getStorageService().remove(TEST_PARTITION_NAME, commonKey);
            // Only a remove that reports the key as found is registered with the client as this
            // thread's successful delete.
            if (found) {
                getClient().registerSuccessfulDelete(getThreadNumber(), entryNr);
            }
        } catch (StdPortalStorageServiceException e) {
            error("Exception occured while trying to delete Entry (Nr: " + entryNr + "; " + commonKey + ")", e);
            nrOfUnexpectedExceptionsWhileDelete.addAndGet(1);
        }
        existingEntry = readCommonEntry(entryNr);
        if (existingEntry == null) {
            nrOfDeletedCommonEntries.addAndGet(1);
        } else {
            error("Can not delete Common-Entry for Entry-Nr " + entryNr + "! (" + existingEntry.toString() + ")");
        }
    }

    protected void modifyExistingCommonEntries() {
        for (int i = 1; i <= getConfig().getTestSize(); i++) {
            modifyExistingCommonEntries(i);
        }
    }

    /**
     * The entry gets a new random additional value and is replaced, then read back. The value read
     * is compared with the value written; a difference is counted separately, for example when
     * another thread replaced the same key in between.
     */
    protected void modifyExistingCommonEntries(int entryNr) {
        StorageServiceTestEntry existingEntry = readCommonEntry(entryNr);
        if (existingEntry == null) {
            error("Did not found a Common-Entry for EntryNr " + entryNr + ". Will not try to modify");
            nrOfLostEntries.addAndGet(1);
            return;
        }
        existingEntry.setAdditionalValue(createAdditionalValue());
        replaceCommonEntry(entryNr, existingEntry);

        StorageServiceTestEntry reReadEntry = readCommonEntry(entryNr);
        if (reReadEntry == null) {
            error("Did not found a Common-Entry for EntryNr " + entryNr + " after modifying it!!!");
            nrOfLostEntries.addAndGet(1);
            return;
        }
        if (EqualTool.isEqual(existingEntry.getAdditionalValue(), reReadEntry.getAdditionalValue())) {
            nrOfReadTheSetValueAfterModify.addAndGet(1);
        } else {
            nrOfReadDifferentValueAfterModify.addAndGet(1);
        }
    }

    /**
     * A failed replace is counted and logged but not rethrown, so the caller still does its
     * re-read and comparison.
     */
    protected void replaceCommonEntry(int entryNr, StorageServiceTestEntry existingEntry) {
        String commonKey = buildCommonEntryKey(entryNr);
        try {
            getStorageService().replace(TEST_PARTITION_NAME, commonKey, existingEntry, calculateExpirationTS());
        } catch (StdPortalStorageServiceException e) {
            nrOfExceptionsWhileReplace.addAndGet(1);
            error("Unexpected Exception while replace!", e);
        }
    }

    protected void putCommonPutEntries() {
        for (int i = 1; i <= getConfig().getTestSize(); i++) {
            putCommonPutEntries(i);
        }
    }

    /**
     * The c_put_key_ prefix keeps step 4 apart from the c_key_ entries used in steps 1 to 3.
     * Failures are counted but logged only at debug level.
     */
    protected void putCommonPutEntries(int entryNr) {
        String nextKey = buildCommonPutEntryKey(entryNr);
        StorageServiceTestEntry newEntry = createCommonEntry(entryNr);
        try {
            getStorageService().put(TEST_PARTITION_NAME, nextKey, newEntry, calculateExpirationTS());
        } catch (StdPortalStorageServiceException e) {
            nrOfExceptionsWhilePut.addAndGet(1);
            debug("PUT failed for key " + nextKey, e);
        }
    }

    public String buildCommonPutEntryKey(int entryNr) {
        return "c_put_key_" + entryNr;
    }

    protected void createOrCheckCommonEntries() {
        for (int i = 1; i <= getConfig().getTestSize(); i++) {
            createOrCheckCommonEntries(i);
        }
    }

    /**
     * An entry that is already readable is left alone and counted as a skipped add. Otherwise the
     * add runs. If it throws, a re-read decides whether another writer's valid entry explains the
     * failure. If it succeeds, a re-read must match both values before the add is registered with
     * the client. A get that throws also yields null here, so it leads to an add attempt.
     */
    protected void createOrCheckCommonEntries(int entryNr) {
        StorageServiceTestEntry existingEntry = readCommonEntry(entryNr);
        String nextKey = buildCommonEntryKey(entryNr);
        if (existingEntry == null) {
            StorageServiceTestEntry newEntry = createCommonEntry(entryNr);
            try {
                getStorageService().add(TEST_PARTITION_NAME, nextKey, newEntry, calculateExpirationTS());
            } catch (StdPortalStorageServiceException e) {
                existingEntry = readCommonEntry(entryNr);
                if (checkCommonEntry(entryNr, existingEntry)) {
                    nrOfCorectFailsWhileAdd.addAndGet(1);
                    debug("Add failed, because there is already an entry for the key " + nextKey, e);
                } else {
                    nrOfIncorectFailsWhileAdd.addAndGet(1);
                    error("Add failed, but could not get an entry for the key " + nextKey, e);
                }
                return;
            }
            StorageServiceTestEntry reReadEntry = readCommonEntry(entryNr);
            if (reReadEntry == null || (!newEntry.getBasicValue().equals(reReadEntry.getBasicValue())) || !newEntry.getAdditionalValue().equals(reReadEntry.getAdditionalValue())) {
                nrOfAddsFailedWithoutException.addAndGet(1);
            } else {
                getClient().registerSuccessfulAdd(getThreadNumber(), entryNr);
            }
        } else {
            nrOfSkipedAdds.addAndGet(1);
        }
    }

    public String buildCommonEntryKey(int entryNr) {
        return "c_key_" + entryNr;
    }

    /**
     * A null entry never passes the check.
     */
    protected boolean checkCommonEntry(int entryNumber, StorageServiceTestEntry existingEntry) {
        if (existingEntry == null) {
            return false;
        }
        return checkExistingCommonEntry(entryNumber, existingEntry);
    }

    /**
     * Only the basic value is compared, because the additional value is random per writer and
     * cannot be predicted.
     */
    protected boolean checkExistingCommonEntry(int entryNumber, StorageServiceTestEntry existingEntry) {
        return createCommonBasicValue(entryNumber).equals(existingEntry.getBasicValue());
    }

    /**
     * An entry that fails the check is still returned, after being counted and logged. Null means
     * either no entry or a failed get, and callers cannot tell these apart. Every found entry adds
     * to the correct or incorrect read counters, so the re-reads inside the steps are counted too.
     */
    public StorageServiceTestEntry readCommonEntry(int entryNumber) {
        String commonKey = buildCommonEntryKey(entryNumber);
        StorageServiceTestEntry readEntry = null;
        try {
            readEntry = (StorageServiceTestEntry) getStorageService().get(TEST_PARTITION_NAME, commonKey);
            if (readEntry == null) {
                debug("No common entry till now for entryNumber " + entryNumber + ". Noting to check!");
                return null;
            }
            if (checkCommonEntry(entryNumber, readEntry)) {
                debug("Read ok for entryNumber " + entryNumber);
                nrOfReadCorrectExistingValue.addAndGet(1);
                return readEntry;
            } else {
                error("Read invalid value for entryNumber " + entryNumber + "(" + readEntry.toString() + ")");
                nrOfReadIncorrectExistingValue.addAndGet(1);
                return readEntry;
            }
        } catch (StdPortalStorageServiceException e) {
            nrOfExceptionsWhileGet.addAndGet(1);
            error("Unexpected Exception while get!", e);
            return null;
        }
    }

    public long calculateExpirationTS() {
        // 8*60*60*1000 is 28,800,000 ms.
        return System.currentTimeMillis() + (8*60*60*1000); //expiration after 8 hours
    }

    protected StorageServiceTestEntry createCommonEntry(int entryNumber) {
        StorageServiceTestEntry entry = new StorageServiceTestEntry();
        entry.setBasicValue(createCommonBasicValue(entryNumber));
        entry.setAdditionalValue(createAdditionalValue());
        return entry;
    }

    /**
     * The length is min + nextInt(max - min). With the defaults 0 and 10000 this gives 0..9999
     * characters.
     */
    protected String createAdditionalValue() {
        int randomSizeAdditionalValue = (getConfig().getMaxAdditionalValueSize() <= getConfig().getMinAdditionalValueSize()) ? 0
                : getRandom().nextInt(getConfig().getMaxAdditionalValueSize() - getConfig().getMinAdditionalValueSize());
        int sizeAdditionalValue = getConfig().getMinAdditionalValueSize() + randomSizeAdditionalValue;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sizeAdditionalValue; i++) {
            // 48 + nextInt(74) gives code points 48..121, which is '0' through 'y'.
            sb.append((char) (48 + getRandom().nextInt(74)));
        }
        return sb.toString();
    }

    /**
     * The random source belongs to the client, and every thread of that client draws from it.
     */
    public LFRZRandom getRandom() {
        return getClient().getRandom();
    }

    public String createCommonBasicValue(int entryNumber) {
        return "c_value_" + entryNumber;
    }

    public StdPortalStorageService getStorageService() {
        return getClient().getCommonContext().getStorageService();
    }

    public StorageServiceTestClientConfig getConfig() {
        return getClient().getConfig();
    }

    /**
     * Each message is prefixed with the thread name and id, so interleaved output from many
     * threads can be told apart.
     */
    protected String extendLogText(String originalLogText) {
        return getName() + "(" + getId() + "): " + originalLogText;
    }

    public void debug(Object text) {
        getClient().debug(extendLogText(text.toString()));
    }

    public void debug(Object text, Throwable throwable) {
        getClient().debug(extendLogText(text.toString()), throwable);
    }

    public void error(Object text) {
        getClient().error(extendLogText(text.toString()));
    }

    public void error(Object text, Throwable throwable) {
        getClient().error(extendLogText(text.toString()), throwable);
    }

    public void fatal(Object text) {
        getClient().fatal(extendLogText(text.toString()));
    }

    public void fatal(Object text, Throwable t) {
        getClient().fatal(extendLogText(text.toString()), t);
    }

    public void info(Object text) {
        getClient().info(extendLogText(text.toString()));
    }

    public void info(Object text, Throwable t) {
        getClient().info(extendLogText(text.toString()), t);
    }

    public void warn(Object text) {
        getClient().info(extendLogText(text.toString()));
    }

    public void warn(Object text, Throwable t) {
        getClient().info(extendLogText(text.toString()), t);
    }

    public boolean isDebugEnabled() {
        return getClient().isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return getClient().isInfoEnabled();
    }

    /**
     * stepNr must be 1..NUMBER_OF_STEPS. Until the step ends its end time is still 0, so the
     * result is negative.
     */
    public long getStepProcessTime(int stepNr) {
        int idxStep = stepNr - 1;
        return endStepTS[idxStep] - startStepTS[idxStep];
    }

    public int getThreadNumber() {
        return threadNumber;
    }

    public long getNrOfReadCorrectExistingValue() {
        return nrOfReadCorrectExistingValue.get();
    }

    public long getNrOfReadIncorrectExistingValue() {
        return nrOfReadIncorrectExistingValue.get();
    }

    public long getNrOfExceptionsWhileGet() {
        return nrOfExceptionsWhileGet.get();
    }

    public long getNrOfExceptionsWhileReplace() {
        return nrOfExceptionsWhileReplace.get();
    }

    public long getNrOfAddsFailedWithoutException() {
        return nrOfAddsFailedWithoutException.get();
    }

    public long getNrOfSkipedAdds() {
        return nrOfSkipedAdds.get();
    }

    public long getNrOfCorectFailsWhileAdd() {
        return nrOfCorectFailsWhileAdd.get();
    }

    public long getNrOfIncorectFailsWhileAdd() {
        return nrOfIncorectFailsWhileAdd.get();
    }

    public long getNrOfLostEntries() {
        return nrOfLostEntries.get();
    }

    public long getNrOfReadTheSetValueAfterModify() {
        return nrOfReadTheSetValueAfterModify.get();
    }

    public long getNrOfReadDifferentValueAfterModify() {
        return nrOfReadDifferentValueAfterModify.get();
    }

    public long getNrOfAlreadyDeletedCommonEntries() {
        return nrOfAlreadyDeletedCommonEntries.get();
    }

    public long getNrOfDeletedCommonEntries() {
        return nrOfDeletedCommonEntries.get();
    }

    public long getNrOfUndeletableEntryErrors() {
        return nrOfUndeletableEntryErrors.get();
    }

    public long getNrOfUnexpectedExceptionsWhileDelete() {
        return nrOfUnexpectedExceptionsWhileDelete.get();
    }

    public long getNrOfExceptionsWhilePut() {
        return nrOfExceptionsWhilePut.get();
    }
}
