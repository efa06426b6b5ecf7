package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.logging.PvpLogger;

import java.net.URL;

/**
 * The host names a host specific configuration is responsible for
 * (HOST_NAME list in hostspecific.properties, a name may carry a port).
 */
public class HostSpecificConfig extends AbstractPortalConfig {

	private static final String CONFIG_FILE = "hostspecific.properties";
	private static final String HOST_NAME = "HOST_NAME";

	private PvpLogger pvpLogger;
	private String[] hostNames;

	public void init(URL hostSpecificConfigUrl, URL customConfigUrl,
			URL defaultConfigUrl, CommonContext commonContext) {
		this.pvpLogger = commonContext.getPvpLogger();
		super.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, CONFIG_FILE);
		hostNames = getPropertyStrArray(HOST_NAME);
	}

	public String[] getHostNames() {
		return hostNames;
	}

	@Override
	public PvpLogger getLogger() {
		return pvpLogger;
	}

	@Override
	public String getLoggerName() {
		return "pfpportal.common.config";
	}
}
