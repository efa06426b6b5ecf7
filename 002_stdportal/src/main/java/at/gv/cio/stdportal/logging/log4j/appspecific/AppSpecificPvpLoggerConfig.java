/*
 * Reads appSpecificLogger.properties. BASE_LOGGER_IMPL names the wrapped logger class.
 * APPLICATION_LOG_CONFIG lists set names, and the "<name>.logger.name" and
 * "<name>.logger.uriRegularExp" properties of each set become ApplicationLogConfig entries.
 * Warnings raised during loading go to a TestPvpLogger until setLogger installs the real logger.
 */
package at.gv.cio.stdportal.logging.log4j.appspecific;

import at.gv.cio.stdportal.common.AbstractPortalConfig;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.logging.TestPvpLogger;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class AppSpecificPvpLoggerConfig extends AbstractPortalConfig {

	private PvpLogger myLogger = null;
	private TestPvpLogger startUpLogger = new TestPvpLogger();
	private String wrappedClassName;
	private ApplicationLogConfig[] applicationLogConfigSets;
	
	public AppSpecificPvpLoggerConfig(URL customConfigUrl, URL defaultConfigUrl, String fileName) throws IOException {
		// Passes null as the host-specific location, so only the custom and default locations are
		// searched.
		init(null, customConfigUrl, defaultConfigUrl, fileName);
	}

	@Override
	protected void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, String configFileName) {
		super.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, configFileName);
		wrappedClassName = getStringPropertyErrorIfNotAvailable("BASE_LOGGER_IMPL");
		String[] applicationLogConfigSetNames = getPropertyStrArray("APPLICATION_LOG_CONFIG");
		applicationLogConfigSets = initApplicationConfigSets(applicationLogConfigSetNames);
		// An empty set list only triggers a warning; the wrapper will then never match any
		// request.
		if (applicationLogConfigSets.length==0) {
			getLogger().warn(getLoggerName(), "AppSpecific Logger is configured, but not in use as no Application is defined in ("+configFileName+") --> verify configuration");
		}
	}

	private ApplicationLogConfig[] initApplicationConfigSets(String[] applicationLogConfigSetNames) {
		ArrayList<ApplicationLogConfig> rV = new ArrayList<ApplicationLogConfig>();
		// For APPLICATION_LOG_CONFIG = app1 this reads app1.logger.name and
		// app1.logger.uriRegularExp. A set without patterns is dropped with a warning, so the
		// result can be shorter than the name list.
		for (String curApplicationConfigSet : applicationLogConfigSetNames) {
			String loggerName = getStringPropertyErrorIfNotAvailable(curApplicationConfigSet+".logger.name");
			String[] uriRegExp = getPropertyStrArray(curApplicationConfigSet +".logger.uriRegularExp");			
			if (uriRegExp.length == 0) {
				getLogger().warn(getLoggerName(), "The Following Logger Configuration will not work because no valid Regular Expression is defined in ("+curApplicationConfigSet+".logger.uriRegularExp)");
			} else {
				rV.add(new ApplicationLogConfig(loggerName, uriRegExp));
			}
		}
		return rV.toArray(new ApplicationLogConfig[rV.size()]);
	}
	
	public String getWrappedClassName() {
		return wrappedClassName;
	}
	
	public ApplicationLogConfig[] getApplicationLogConfigSets() {
		return applicationLogConfigSets;
	}

	@Override
	public PvpLogger getLogger() {
		// Config init runs inside the constructor, before the wrapper can call setLogger, so early
		// warnings need this fallback.
		if (myLogger == null) {
			return startUpLogger;
		}
		return myLogger;
	}

	@Override
	public String getLoggerName() {
		return "TODO";
	}

	/**
	 * Called by AppSpecificPvpLogger.init once this config has been loaded.
	 */
	public void setLogger(PvpLogger logger) {
		this.myLogger = logger;
	}

}
