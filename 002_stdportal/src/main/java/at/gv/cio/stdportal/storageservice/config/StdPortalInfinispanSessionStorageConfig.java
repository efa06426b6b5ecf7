/*
 * Finds the Infinispan XML configuration file and the cache name for session storage, using keys
 * from infinispan.properties. The superclass constructor loads that file before this constructor
 * body runs. Empty settings fall back to infinispan.xml and stdpInfinispanCache.
 */
package at.gv.cio.stdportal.storageservice.config;

import at.gv.cio.stdportal.common.PortalFileFinder;
import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.tools.StringTools;

import java.io.File;

public class StdPortalInfinispanSessionStorageConfig extends
    StdPortalSessionStorageConfig {

  private File infinispanConfigFile;

  private String cacheName;

  public StdPortalInfinispanSessionStorageConfig(
      UnreloadableContextConfig unreloadableContextConfig) {
    super(unreloadableContextConfig);

    String infinispanConfigFileName = getStringPropertyInfoIfNotAvailable(
        "config.file", "No Config File set");
    if (StringTools.isEmpty(infinispanConfigFileName)) {
      infinispanConfigFileName = "infinispan.xml";
    }

    // If the lookup throws, the error is logged and infinispanConfigFile stays null, so callers of
    // getInfinispanConfigFile must handle null.
    try {
      infinispanConfigFile = PortalFileFinder.findSingularFileInPaths(null,
          unreloadableContextConfig.getCustomConfigDir(),
          unreloadableContextConfig.getDefaultConfigDir(),
          infinispanConfigFileName);
      info("Loaded Infinispan Config File " + infinispanConfigFileName);
    } catch (Exception e) {
      error("cannot find infinispan.xml file", e);
    }

    cacheName = getStringPropertyInfoIfNotAvailable("cache.name", "");
    if (StringTools.isEmpty(cacheName)) {
      cacheName = "stdpInfinispanCache";
    }
  }

  @Override
  protected String getConfigFile() {
    return "infinispan.properties";
  }

  /**
   * Overrides the base logger name so messages from this configuration go to their own infinispan
   * category.
   */
  @Override
  public String getLoggerName() {
    return "pfpportal.session.storage.infinispan";
  }

  public File getInfinispanConfigFile() {
    return infinispanConfigFile;
  }

  public String getCacheName() {
    return cacheName;
  }
}
