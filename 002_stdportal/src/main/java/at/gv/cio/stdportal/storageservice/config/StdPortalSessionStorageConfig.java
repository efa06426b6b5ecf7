/*
 * Base for session storage configurations: it loads the properties file that each subclass names
 * and sends logging through the shared context configuration.
 */
package at.gv.cio.stdportal.storageservice.config;

import at.gv.cio.stdportal.common.AbstractPortalConfig;
import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.logging.PvpLogger;

public abstract class StdPortalSessionStorageConfig extends AbstractPortalConfig {

  private UnreloadableContextConfig unreloadableContextConfig;

  public StdPortalSessionStorageConfig(
      UnreloadableContextConfig unreloadableContextConfig) {
    // This is assigned before init so that getLogger already has its source if loading logs
    // anything.
    this.unreloadableContextConfig = unreloadableContextConfig;

    // load properties only, if a config file is configured.
    if (getConfigFile() != null && !getConfigFile().isEmpty()) {
      super.init(null, unreloadableContextConfig.getCustomConfigPathUrl(),
          unreloadableContextConfig.getDefaultConfigPathUrl(), getConfigFile());
    }

  }

  @Override
  public PvpLogger getLogger() {
    return unreloadableContextConfig.getLogger();
  }

  @Override
  public String getLoggerName() {
    return "pfpportal.session.storage";
  }

  /**
   * This is called from the base constructor before subclass fields are set, so implementations
   * must return a constant and not instance state.
   */
  protected abstract String getConfigFile();
}
