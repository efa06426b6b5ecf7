/*
 * Reads memcached session storage settings from memcachedSessionStorage.properties: a server list
 * joined into one string, plus locking and timeout options. The lock and timeout values are read
 * only when at least one server is configured.
 */
package at.gv.cio.stdportal.storageservice.config;

import at.gv.cio.stdportal.common.UnreloadableContextConfig;

public class StdPortalMemcachedStorageServiceConfig extends
    StdPortalSessionStorageConfig {

  private String servers;

  private int lockExpiration = 30;

  private boolean makeLocks = false;

  private int maxWaitForOperationResultMS;

  public StdPortalMemcachedStorageServiceConfig(
      UnreloadableContextConfig unreloadableContextConfig) {
    super(unreloadableContextConfig);

    // Each MEMCACHED_SERVER entry is trimmed and joined with single spaces, and the trailing space
    // is removed afterwards. For example, ["a:11211 ", " b:11211"] gives "a:11211 b:11211".
    StringBuilder sbf = new StringBuilder();

    String[] mServers = getPropertyStrArray("MEMCACHED_SERVER");
    if (mServers != null && mServers.length > 0) {
      for (String server : mServers) {
        sbf.append(server.trim()).append(" ");
      }

      if (sbf.length() > 0) {
        sbf.deleteCharAt(sbf.length() - 1);
      }

      servers = sbf.toString();

      makeLocks = getBoolPropertyErrorIfNotAvailable("MAKE_LOCKS");

      lockExpiration = getIntPropertyWarningIfNotAvailable("LOCK_EXPIRATION",
          "", 30);

      maxWaitForOperationResultMS = getIntPropertyWarningIfNotAvailable(
          "MAX_WAIT_FOR_OPERATION_RESULT_MS", "(default: 5000 ms)", new Integer(
              5000));

    } else {
      // With no servers configured, servers stays null, makeLocks stays false, lockExpiration
      // stays 30 and maxWaitForOperationResultMS stays 0.
      error("no memcached server configuration found");
    }

  }

  @Override
  protected String getConfigFile() {
    return "memcachedSessionStorage.properties";
  }

  public String getServers() {
    return servers;
  }

  public boolean isMakeLocks() {
    return makeLocks;
  }

  public int getLockExpiration() {
    return lockExpiration;
  }

  public int getMaxWaitForOperationResultMS() {
    return maxWaitForOperationResultMS;
  }

}
