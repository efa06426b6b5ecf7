/*
 * Holds the limits for an in-memory session store: the maximum number of entries and a default
 * time to live. Both are read from inMemorySessionStorage.properties through the inherited
 * property loading, with built-in defaults when a key is missing.
 */
package at.gv.cio.stdportal.storageservice.config;

import at.gv.cio.stdportal.common.UnreloadableContextConfig;

public class StdPortalInMemorySessionStorageConfig extends StdPortalSessionStorageConfig {

  private static final String CONFIG_FILE = "inMemorySessionStorage.properties";

  private static final String IN_MEMORY_SESSION_STORE_MAX_NR_OF_ENTRIES = "IN_MEMORY_SESSION_STORE_MAX_NR_OF_ENTRIES";

  private static final String IN_MEMORY_SESSION_STORE_DEFAULT_MAX_TIME_TO_LIVE_MILLIS = "IN_MEMORY_SESSION_STORE_DEFAULT_MAX_TIME_TO_LIVE_MILLIS";

  /**
   * Field initializers run after the superclass constructor has loaded the file, so these keys are
   * already readable here; a missing key gives 100000.
   */
  private int inMemorySessionStoreMaxNrOfEntries = getIntPropertyWarningIfNotAvailable(
      IN_MEMORY_SESSION_STORE_MAX_NR_OF_ENTRIES, "", 100000);

  /**
   * The default is 24*60*60*1000 = 86,400,000 ms, which is one day.
   */
  private long inMemorySessionStoreDefaultMaxTimeToLiveMillis = getLongPropertyWarningIfNotAvailable(
      IN_MEMORY_SESSION_STORE_DEFAULT_MAX_TIME_TO_LIVE_MILLIS, "", 24L * 60
          * 60 * 1000);

  public StdPortalInMemorySessionStorageConfig(
      UnreloadableContextConfig unreloadableContextConfig) {
    super(unreloadableContextConfig);
  }

  public int getInMemorySessionStoreMaxNrOfEntries() {
    return inMemorySessionStoreMaxNrOfEntries;
  }

  public long getInMemorySessionStoreDefaultMaxTimeToLiveMillis() {
    return inMemorySessionStoreDefaultMaxTimeToLiveMillis;
  }

  @Override
  protected String getConfigFile() {
    return CONFIG_FILE;
  }
}
