/*
 * Loads the storage-service test client's settings from stosrvTestClient.properties and keeps them
 * in fields that the getters return. The owning test client supplies the logger and the common
 * context. Only NR_OF_THREADS is required; every other key falls back to a default and logs an
 * info note when it is missing.
 */
package at.gv.cio.stdportal.storageservice.test;

import at.gv.cio.stdportal.common.AbstractPortalConfig;
import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.net.URL;

public class StorageServiceTestClientConfig extends AbstractPortalConfig {

    private StorageServiceTestClient storageServiceTestClient;

    private int nrOfThreads;

    private int waitTimeBetweenTests;

    private int testSize;

    private int minAdditionalValueSize;

    private int maxAdditionalValueSize;

    private int synchronisationIntervalSec;

    public StorageServiceTestClientConfig(StorageServiceTestClient storageServiceTestClient, URL configDirURL) {
        this.storageServiceTestClient = storageServiceTestClient;
        // The client is stored before init runs, because getLogger and getCommonContext both reach
        // through this field. The one directory URL is passed for all three lookup levels:
        // host-specific, custom and default.
        init(configDirURL, configDirURL, configDirURL);
    }

    @Override
    public PvpLogger getLogger() {
        return getCommonContext().getLogger();
    }

    public CommonContext getCommonContext() {
        return getStorageServiceTestClient().getCommonContext();
    }

    @Override
    public String getLoggerName() {
        return "pfpportal.test.storageservice";
    }

    /**
     * Runs from the constructor, so every getter returns a loaded value once construction is done.
     */
    protected void init(URL hostSpecificConfigPathUrl, URL customConfigPathUrl, URL defaultConfigPathUrl) {
        super.init(hostSpecificConfigPathUrl, customConfigPathUrl, defaultConfigPathUrl, "stosrvTestClient.properties");

        // This key has no default. For example, a file without TEST_SIZE gives testSize 1000, and
        // one without WAIT_TIME_BETWEEN_TESTS gives 0.
        nrOfThreads = getIntPropertyErrorIfNotAvailable("NR_OF_THREADS");
        waitTimeBetweenTests = getIntPropertyInfoIfNotAvailable("WAIT_TIME_BETWEEN_TESTS", "--> waitTime=0", 0);
        testSize = getIntPropertyInfoIfNotAvailable("TEST_SIZE", "(default: 1000)", 1000);
        // The min and max sizes set the random length of each entry's additional value. If max is
        // not above min, the length is exactly min.
        minAdditionalValueSize = getIntPropertyInfoIfNotAvailable("MIN_ADDITIONAL_VALUE_SIZE", "(default: 0)", 0);
        maxAdditionalValueSize = getIntPropertyInfoIfNotAvailable("MAX_ADDITIONAL_VALUE_SIZE", "(default: 10000)", 10000);
        // The value is in seconds; the thread multiplies it by 1000 to get the millisecond
        // boundary it waits for before each step.
        synchronisationIntervalSec = getIntPropertyInfoIfNotAvailable("SYNCHRONISATION_INTERVAL_SEC", "(Defaule: 20 sec)", 20);
    }

    public int getNrOfThreads() {
        return nrOfThreads;
    }

    public int getWaitTimeBetweenTests() {
        return waitTimeBetweenTests;
    }

    public int getTestSize() {
        return testSize;
    }

    public StorageServiceTestClient getStorageServiceTestClient() {
        return storageServiceTestClient;
    }

    public int getMinAdditionalValueSize() {
        return minAdditionalValueSize;
    }

    public int getMaxAdditionalValueSize() {
        return maxAdditionalValueSize;
    }

    public int getSynchronisationIntervalSec() {
        return synchronisationIntervalSec;
    }

}
