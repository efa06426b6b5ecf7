/*
 * Reads the portal's common settings from common.properties into typed fields during init and
 * exposes them through getters to the rest of the portal. init first passes the three config URLs
 * and the file name to the superclass. It then reads each key through inherited lookup helpers
 * whose names indicate how a missing key is reported, and fills in defaults wherever a helper
 * returns null. Most problems found here are only logged and start-up continues; a missing logger
 * class name, or a null custom config URL, ends init with an exception. The getters return what
 * init stored, and outside init the add methods append to the two debug-ticket lists.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.attribute.definition.config.AdditionalAttributeDefinitionConfig;
import at.gv.cio.stdportal.logging.DummyLogTextEncoder;
import at.gv.cio.stdportal.logging.LogTextEncoder;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.logging.SecureLogTextEncoder;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.URITools;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The two overrides below supply this config's logger and logger name to AbstractPortalConfig,
 * which init is handed the file name common.properties for.
 */
public class CommonConfig extends AbstractPortalConfig {

	/**
	 * Set in init from USE_HOST_NAME_FOR_STORAGE_KEY, with true passed as the value for an absent
	 * key.
	 */
	public boolean isUseHostNameForStorageKey() {
		return useHostNameForStorageKey;
	}

	@Override
	public PvpLogger getLogger() {
		// Null until init reaches the commonContext.initLogger call.
		return pvpLogger;
	}

	@Override
	public String getLoggerName() {
		return "pfpportal.pep.config";
	}

	public String getPvpLoggerClassName() {
		return pfpLoggerImplClassName;
	}

	/**
	 * Keys looked up in common.properties, except VERSIONS_NUMBER, which is read from
	 * version.properties.
	 */
	private static final String LOG_TEXT_ENCODING = "LOG_TEXT_ENCODING";
	private static final String VERSIONS_NUMBER = "VERSIONS_NUMBER";
	private static final String LOGGER_IMPL_CLASS_NAME = "LOGGER_IMPL_CLASS_NAME";
	private static final String DUMMY_PATHNAME_FOR_EMPTY_SEGMENTS = "DUMMY_PATHNAME_FOR_EMPTY_SEGMENTS";
	private static final String ENCRYPTION_NUMBER_OF_RANDOM_BYTES = "ENCRYPTION_NUMBER_OF_RANDOM_BYTES";
	private static final String ALLOWED_SYSTEMID_4_XML_ENTITIES = "ALLOWED_SYSTEMID_4_XML_ENTITIES";
	private static final String GENERATED_FILE_DIRECTORY = "GENERATED_FILE_DIRECTORY";
	private static final String ADDITIONAL_ROLE_AND_PARAMETER_NAME_CHARACTERS = "ADDITIONAL_ROLE_AND_PARAMETER_NAME_CHARACTERS";
	private static final String GV_OU_DOMAIN_VALUE = "GV_OU_DOMAIN_VALUE";

	/**
	 * Holds only the version number and is looked up in the default config location alone.
	 */
	private static final String VERSION_FILE = "version.properties";
	public static final String COMMON_CONFIG_FILE = "common.properties";
	private PvpLogger pvpLogger;
	private String pfpLoggerImplClassName = null;
	private String dummyPathNameForEmptySegments;
	/**
	 * Stays empty when version.properties has no non-blank VERSIONS_NUMBER.
	 */
	private String versionNumber = "";
	private Integer encrytionNumberOfRandomBytes;
	/**
	 * Vectors are synchronized, so concurrent add calls after init do not lose entries; the
	 * getters copy them into new arrays.
	 */
	private Vector<String> debugTicketNames = new Vector<String>();
	private Vector<String> debugTicketWhitelistEntries = new Vector<String>();
	/**
	 * Boxed so that an absent key (null) can be told from false; init replaces null with true, so
	 * isSTP and isAWP can unbox after init without a NullPointerException.
	 */
	private Boolean STP;
	private Boolean AWP;
	/**
	 * Starts as a mutable ArrayList, but init replaces it with a fixed-size Arrays.asList view, on
	 * which add or remove throws UnsupportedOperationException.
	 */
	private List<String> allowedSystemIds4XmlEntities = new ArrayList<String>();
	private LogTextEncoder logTextEncoder;
	private String generatedFileDirectory;
	private String additionalRoleAndParameterNameCharacters;
	private long defaultStoreEntryLifeTime;
	private String secretKeyFileName;
	private String cbcInitString;
	private Integer sha512IterationsForStorageService;
	private int maxKeySizeBaseStorageService;
	private int maxNumberOfStorageServiceCollisions;
	private String storageKeyPrefix;
	private AdditionalAttributeDefinitionConfig additionalAttributeDefinitionConfig;
	private boolean roleWithRoundBracketsNecessary;
	private boolean maintenanceMode;
	private boolean useHostNameForStorageKey;
	private String inputXFFHeaderName;
	private String outputXFFHeaderName;
	private boolean restrictOnAllowedProxies;
	private List<String> allowedProxies = new ArrayList<String>();
	private List<String> pathRegExpForXFF = new ArrayList<String>();
	private String gvOuDomainValue;

	private boolean unsecureBypassProxyAuthentication;
	private boolean proxyAuthEnabled;
	
	// for jmx ident
	private String jmxPortalName;
	
	private String proxyAuthUsername;
	private String proxyAuthPassword;
	private String proxyAuthHeaderName;
	private String configInstanceName;
	/**
	 * Seconds; 0 when the CLOCK_SKEW_SECONDS lookup returns null.
	 */
	private int clockSkewSeconds = 0;
	private Boolean removeEmptySegmentsInRequestUrl;
	private Boolean removeEmptySegmentsInRequestUrlWarning;
	private List<String> removeEmptySegmentsPathRegExp = new ArrayList<String>();
	/**
	 * Holds milliseconds after init: the configured value is read as minutes and converted.
	 */
	private Long jmxRolloverInteval;
	private String commonLogDelimiter;
	private Boolean logReceivedAttributes;
	/**
	 * Patterns from BLACKLIST_INVISIBLE_HEADER_PATTERN; may stay null or empty, which init only
	 * warns about.
	 */
	private String[] blackListInvisibleHeaders;

	public void init(URL hostSpecificConfigUrl, URL customConfigUrl,
			URL defaultConfigUrl, CommonContext commonContext) throws Exception {
		
		// Runs before any property lookup below, with COMMON_CONFIG_FILE as the file to use.
		super.init(hostSpecificConfigUrl, customConfigUrl,
				defaultConfigUrl, COMMON_CONFIG_FILE);
		// Throws InvalidParameterException for a null customConfigUrl before any setting is read.
		initConfigInstanceName(hostSpecificConfigUrl, customConfigUrl);
		// LOG_TEXT_ENCODING
		PropertyInformation propertyInfo = getProperty(LOG_TEXT_ENCODING);
		// new Boolean(String) is true only for "true" in any letter case, so a null or any other
		// value selects DummyLogTextEncoder.
		if (new Boolean(propertyInfo.getPropertyValue())) {
			logTextEncoder = new SecureLogTextEncoder();
		}
		else {
			logTextEncoder = new DummyLogTextEncoder();
		}
		
		// LOGGER_IMPL_CLASS_NAME
		propertyInfo = getProperty(LOGGER_IMPL_CLASS_NAME);
		String strValue = propertyInfo.getPropertyValue();
		pfpLoggerImplClassName = strValue;
		// A missing key is fatal here: the error is logged and a RuntimeException ends init,
		// leaving every later setting unset.
		if (null==pfpLoggerImplClassName) {
			String errMsg="FATALERROR: "+propertyInfo.getBaseUrl()+" does not contain the property "+LOGGER_IMPL_CLASS_NAME+"! " +
					"Unable to instantiate a logger unable to log! Please reconfigure!!!";
			error(errMsg);
			throw new RuntimeException(errMsg);
		}
		// Trimmed only after the null check, e.g. " a.b.C " is stored as "a.b.C".
		pfpLoggerImplClassName=pfpLoggerImplClassName.trim();
		
		// pvpLogger is assigned here, so it is null for every step above and available to the
		// steps below, such as the AdditionalAttributeDefinitionConfig construction.
		pvpLogger=commonContext.initLogger(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl);
		
		dummyPathNameForEmptySegments = getStringPropertyErrorIfNotAvailable(DUMMY_PATHNAME_FOR_EMPTY_SEGMENTS);
		
		// VERSION NUMBER
		loadVersionNumber(hostSpecificConfigUrl, customConfigUrl,
				defaultConfigUrl);
		encrytionNumberOfRandomBytes = getIntPropertyErrorIfNotAvailable(ENCRYPTION_NUMBER_OF_RANDOM_BYTES);
		
		allowedSystemIds4XmlEntities = Arrays.asList(getPropertyStrArray(ALLOWED_SYSTEMID_4_XML_ENTITIES));
		
		proxyAuthEnabled = getBoolPropertyErrorIfNotAvailable("HEADER_AUTH_DO_PROXY_AUTHENTICATION");
		
		// Disabling only produces an info message; other code reads the flag through
		// isProxyAuthEnabled.
		if (!proxyAuthEnabled) info("Proxy-Authentication is disabled! HTTP headers will not be used for authentication. X-Forwarded-For will be ignored. Only correct, if HTTPS is terminated on the portal webserver (and not on a content-switch/loadbalancer)");
		
		// Username and password go through the hidden-string helper, and init neither checks them
		// for null nor stops when they are missing.
		proxyAuthUsername = getHiddenStringPropertyWarningIfNotAvailable("HEADER_AUTH_PROXY_USERNAME","No proxy-authentication username configured");
		
		proxyAuthPassword = getHiddenStringPropertyWarningIfNotAvailable("HEADER_AUTH_PROXY_PASSWORD","No proxy-authentication password configured");
		if (proxyAuthEnabled) {
			// Checked only when proxy authentication is enabled, compared ignoring case, and only
			// logged; start-up continues with that password.
			if ("changeit".equalsIgnoreCase(proxyAuthPassword)) error("Security Error: Do not use the default password \"changeit\" for proxy authentication!");
		}
		
		proxyAuthHeaderName = getStringPropertyErrorIfNotAvailable("HEADER_AUTH_PROXY_AUTH_HEADER_NAME");
		
		unsecureBypassProxyAuthentication = getBoolPropertyErrorIfNotAvailable("HEADER_AUTH_UNSECURE_BYPASS_PROXY_AUTH");
		// The bypass flag is kept as configured, and turning it on produces only a warning.
		if (unsecureBypassProxyAuthentication) warn("Security Error: Do not use HEADER_AUTH_UNSECURE_BYPASS_PROXY_AUTH!");
		
		jmxPortalName = getStringPropertyInfoIfNotAvailable("JMX_PORTAL_NAME" ,"No MBean Name set, using default");
		
		// When the lookup returns null, the MBean name falls back to StdPortal.
		if (jmxPortalName == null) {
			jmxPortalName = "StdPortal";
		}
		
		// A null result means the key is absent, and STP and AWP then both default to true.
		STP = getBoolPropertyInfoIfNotAvailable("STP" , "There are no Settings for STP in "+COMMON_CONFIG_FILE+". STP is per default true.");
		
		if (STP == null) {
			
			STP = true;
			
		}
		
		AWP = getBoolPropertyInfoIfNotAvailable("AWP" , "There are no Settings for AWP in "+COMMON_CONFIG_FILE+". AWP is per default true.");
		
		if (AWP == null) {
			
			AWP = true;		
			
		}

		generatedFileDirectory = getStringPropertyInfoIfNotAvailable(GENERATED_FILE_DIRECTORY,
				"There are no Settings for '" + GENERATED_FILE_DIRECTORY + "' in "+COMMON_CONFIG_FILE+".");

		propertyInfo = getProperty(ADDITIONAL_ROLE_AND_PARAMETER_NAME_CHARACTERS);
			// Accepted only when non-empty and wrapped in apostrophes, which stay in the stored
			// string, e.g. '-.' is stored as '-.'. A value such as -. only logs an error and
			// leaves the field null. A lone ' also passes, because it both starts and ends with an
			// apostrophe.
			if(!StringTools.isEmpty(propertyInfo.getPropertyValue())) {
				
				if(!( propertyInfo.getPropertyValue().startsWith("'")
						&& propertyInfo.getPropertyValue().endsWith("'") ) )
					error("Property "+ ADDITIONAL_ROLE_AND_PARAMETER_NAME_CHARACTERS + " have to start and end by an apostrophe.");

				else {
					
					additionalRoleAndParameterNameCharacters = propertyInfo.getPropertyValue();
					info(propertyInfo.getPropertyValue()
							+ " are non PVP specified characters for role names and role parameter names.");
				}

			}

		// The third argument is the value used for an absent key, here true, as the message
		// states.
		roleWithRoundBracketsNecessary = getBoolPropertyWarningIfNotAvailable("ROLE_WITH_ROUND_BRACKETS_NECESSARY",
				"There are no Settings for '" + "ROLE_WITH_ROUND_BRACKETS_NECESSARY" + "' in "+COMMON_CONFIG_FILE+".", true);

		// Milliseconds; the default 36000000 equals 10 hours (36000000 / 3600000).
		defaultStoreEntryLifeTime = getLongPropertyWarningIfNotAvailable("DEFAULT_STORE_ENTRY_LIVE_TIME",
				"There are no Settings for '" + "DEFAULT_STORE_ENTRY_LIVE_TIME" + "' in "+COMMON_CONFIG_FILE+". Use default value "
						+ "36000000" + " msec",
				Long.valueOf("36000000"));
		
		secretKeyFileName=getStringPropertyErrorIfNotAvailable("SECRET_KEY_FILE_NAME");
		cbcInitString=getStringPropertyErrorIfNotAvailable("CBC_INIT_STRING");
		
		// This length check and the comparison below only log errors; init keeps the configured
		// string and continues.
		if (cbcInitString==null || cbcInitString.length()<16) {
			error("CBC_INIT_STRING should be at least 16 chars long.");
		}
		

		// Compares with a fixed literal that the error message calls not installation specific; a
		// match is logged as an alert but not rejected.
		if ("1#Suvaelljka#Innjzallisierunks#Fectoa".equals(cbcInitString)) {
			error("Security Alert! No installation specific CBC_INIT_STRING defined. For portals used for production an own init string HAVE TO be configured!");	
		}
		
		sha512IterationsForStorageService=getIntPropertyErrorIfNotAvailable("SHA512_ITERATIONS_FOR_STORAGE_SERVICE");
		maxKeySizeBaseStorageService=getIntPropertyErrorIfNotAvailable("MAX_KEY_SIZE_BASE_STORAGE_SERVICE");
		maxNumberOfStorageServiceCollisions = getIntPropertyErrorIfNotAvailable("MAX_NUMBER_OF_STORAGE_SERVICE_COLLISIONS");
		storageKeyPrefix = getStringPropertyErrorIfNotAvailable("STORAGE_KEY_PREFIX");
		// Built after pvpLogger is set, because pvpLogger is passed in along with the same three
		// config URLs.
		additionalAttributeDefinitionConfig = new AdditionalAttributeDefinitionConfig(pvpLogger,hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl);
		maintenanceMode = getBoolPropertyWarningIfNotAvailable("MAINTENANCE_MODE",
				"There is no setting for '" + "MAINTENANCE_MODE" + "' in "+COMMON_CONFIG_FILE+". Default value is false.", false);
		useHostNameForStorageKey = getBoolPropertyWarningIfNotAvailable("USE_HOST_NAME_FOR_STORAGE_KEY",
				"There is no setting for '" + "USE_HOST_NAME_FOR_STORAGE_KEY" + "' in "+COMMON_CONFIG_FILE+". Default value is true.", true);
		inputXFFHeaderName= getStringPropertyErrorIfNotAvailable("INPUT_XFF_HEADERNAME");
		outputXFFHeaderName= getStringPropertyErrorIfNotAvailable("OUTPUT_XFF_HEADERNAME");
		// restrictOnAllowedProxies defaults to true; the proxy list and the XFF path patterns
		// below are stored independently of this flag, and init does not cross-check them.
		restrictOnAllowedProxies = getBoolPropertyWarningIfNotAvailable("RESTRICT_ON_ALLOWED_PROXIES",
				"There is no setting for '" + "RESTRICT_ON_ALLOWED_PROXIES" + "' in "+COMMON_CONFIG_FILE+". Default value is true.", true);

		allowedProxies = Arrays.asList(getPropertyStrArray("ALLOWED_PROXY"));
		pathRegExpForXFF = Arrays.asList(getPropertyStrArray("PATH_REGEXP_FOR_XFF"));
				
		// The info text states which value a user portal uses when the key is absent; the field
		// keeps whatever the lookup returned.
		gvOuDomainValue = getStringPropertyInfoIfNotAvailable(GV_OU_DOMAIN_VALUE, "Within a user portal \"participant.used.gv.at\" will be used as value for the deprecated PVP parameter AUTHENTICATE-gvOuDomain.");
		
		Integer clockSkew = getIntPropertyErrorIfNotAvailable("CLOCK_SKEW_SECONDS");
		
		// A null result maps to 0 seconds, so getClockSkewSeconds returns a plain int.
		if (clockSkew == null) {
			
			clockSkewSeconds = 0;
			
		} else {
		
			clockSkewSeconds = clockSkew;
			
		}
		
		// Both removal flags default to false when the lookup returns null.
		removeEmptySegmentsInRequestUrl = getBoolPropertyInfoIfNotAvailable("REMOVE_EMPTY_SEGMENTS_IN_REQUEST_URL", "There are no Settings for REMOVE_EMPTY_SEGMENTS_IN_REQUEST_URL in "+COMMON_CONFIG_FILE+". Default = false.");
		
		if (removeEmptySegmentsInRequestUrl == null) {
			
			removeEmptySegmentsInRequestUrl = false;
			
		}
		
		removeEmptySegmentsInRequestUrlWarning = getBoolPropertyInfoIfNotAvailable("REMOVE_EMPTY_SEGMENTS_IN_REQUEST_URL_WARNING", "There are no Settings for REMOVE_EMPTY_SEGMENTS_IN_REQUEST_URL_WARNING in "+COMMON_CONFIG_FILE+". Default = false.");
		
		if (removeEmptySegmentsInRequestUrlWarning == null) {
			
			removeEmptySegmentsInRequestUrlWarning = false;
			
		}
		
		// Path patterns are read only when removal is enabled; otherwise the list stays the empty
		// ArrayList from the field initializer.
		if (removeEmptySegmentsInRequestUrl) {
			
			this.removeEmptySegmentsPathRegExp = Arrays.asList(getPropertyStrArray("REMOVE_EMPTY_SEGMENTS_PATH_REGEXP"));
			
			// An empty configuration becomes the single pattern ".*", so removal applies to every
			// path; this replacement list is mutable, unlike the Arrays.asList view.
			if (this.removeEmptySegmentsPathRegExp == null || this.removeEmptySegmentsPathRegExp.size() < 1) {
				
				info("REMOVE_EMPTY_SEGMENTS_PATH_REGEXP has not been configured but REMOVE_EMPTY_SEGMENTS_IN_REQUEST_URL was set to true!!!");
				info("REMOVE_EMPTY_SEGMENTS_PATH_REGEXP is set to .* (for all) by default!");
				this.removeEmptySegmentsPathRegExp = new ArrayList<String>();
				removeEmptySegmentsPathRegExp.add(new String(".*"));
				
			}
			
		}
		
		// A configured value is taken as minutes and multiplied by 60000, e.g. 5 becomes 300000
		// ms; when the lookup returns null, the default is 1000*60*10 = 600000 ms (10 minutes).
		jmxRolloverInteval = getLongPropertyWarningIfNotAvailable("JMX_ROLLOVER_INTERVAL", "JMX Rollover intervall not specified, using default 10 minutes");
		if (jmxRolloverInteval == null) {
			jmxRolloverInteval = 1000L * 60 * 10; //10min;
		} else {
			jmxRolloverInteval = jmxRolloverInteval * 1000 * 60;
		}

		// No fallback is assigned for the separator, so it keeps whatever the lookup returned;
		// logReceivedAttributes, by contrast, falls back to false.
		this.commonLogDelimiter=getStringPropertyInfoIfNotAvailable("COMMON_LOG_SEPARATOR", "Using default Common Log Message Separator");
		this.logReceivedAttributes=getBoolPropertyInfoIfNotAvailable("LOG_RECEIVED_ATTRIBUTES", "Not logging received attributes");
		if (this.logReceivedAttributes==null) {
			this.logReceivedAttributes=false;
		}
		
		blackListInvisibleHeaders = getPropertyStrArray("BLACKLIST_INVISIBLE_HEADER_PATTERN");
		
		// An absent or empty pattern list is allowed and only warned about, so
		// getBlackListInvisibleHeaders can return null or an empty array.
		if (blackListInvisibleHeaders == null || blackListInvisibleHeaders.length == 0) {
			
			warn("BLACKLIST_INVISIBLE_HEADER_PATTERN is empty, no headers will be blacklisted");
			
		}
	}

	/**
	 * After init this and removeEmptySegmentsInRequestUrl never return null, since init replaces
	 * null with false.
	 */
	public Boolean removeEmptySegmentsInRequestUrlWarning() {

		return removeEmptySegmentsInRequestUrlWarning;
		
	}
	
	public Boolean removeEmptySegmentsInRequestUrl() {
		
		return removeEmptySegmentsInRequestUrl;
		
	}
	
	/**
	 * Returns either the fixed-size view of the configured patterns, the mutable ".*" fallback
	 * list, or the untouched empty list when removal is disabled.
	 */
	public List<String> getRemoveEmptySegmentsPathRegExp() {
		
		return removeEmptySegmentsPathRegExp;
		
	}
	
	public String getConfigInstanceName() {

		return configInstanceName;

	}

	/**
	 * Builds a label for this config instance from the URLs, with prefix HS_, ERR_ or D_ depending
	 * on the branch taken.
	 */
	protected void initConfigInstanceName(URL hostSpecificConfigUrl,
			URL customConfigUrl) {
		if (customConfigUrl == null) {
			throw new InvalidParameterException(
					"Custom Config Directory MAY NOT be null!");
		}
		// sameFile ignores fragments; a host-specific URL naming the same file as the custom one
		// is treated as if there were none.
		if (hostSpecificConfigUrl != null
				&& !hostSpecificConfigUrl.sameFile(customConfigUrl)) {
			try {
				configInstanceName = "HS_"
						+ URITools
								.getRelativeURLString(
										hostSpecificConfigUrl.toExternalForm(),
										customConfigUrl.toExternalForm());
				// Only one trailing separator is removed, e.g. "x/" becomes "x" but "x//" becomes
				// "x/".
				if (configInstanceName.endsWith("/")
						|| configInstanceName.endsWith("\\")) {
					configInstanceName = configInstanceName.substring(0,
							configInstanceName.length() - 1);
				}
			} catch (Exception e) {
				// Any exception from the relative-path step is swallowed here, and every ':' in
				// the host-specific file becomes '_', e.g. /C:/h:s/ gives ERR_/C_/h_s/.
				configInstanceName = "ERR_"
						+ hostSpecificConfigUrl.getFile().replace(':', '_');
			}
		} else {
			// replaceFirst removes only the first colon, e.g. file:/C:/conf/ has file /C:/conf/
			// and gives D_/C/conf/.
			configInstanceName = "D_" + customConfigUrl.getFile().replaceFirst(":", "");
		}
		
	}

	private void loadVersionNumber(URL hostSpecificConfigUrl,
			URL customConfigUrl, URL defaultConfigUrl) throws Exception,
			FileNotFoundException {
		// Only the default config URL is passed as a location, with null in the first position.
		URL versionUrl = PortalUrlFinder.findSingularUrlInPaths(null,
				defaultConfigUrl, VERSION_FILE);
		Properties p = new Properties();
		InputStream is = null;
		// The stream is closed in finally even when load throws, and that exception then
		// propagates out of init.
		try {
			is = versionUrl.openStream();
			p.load(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}

		String version = (String) p.get(VERSIONS_NUMBER);

		// Blank values are rejected, but an accepted value is stored untrimmed, e.g. " 1.2 " keeps
		// its spaces; otherwise versionNumber stays "" and only a warning is logged.
		if (version != null && version.trim().length() > 0) {
			versionNumber = version;
			info("Version of this Portal is: " + versionNumber);
		} else {
			warn("No Version Number found for Portal in Config-File: " + VERSION_FILE);
		}

	}

	protected String getDummyPathNameForEmptySegments() {
		return dummyPathNameForEmptySegments;
	}

	public String getPfpLoggerImplClassName() {
		return pfpLoggerImplClassName;
	}

	public PvpLogger getPvpLogger() {
		return pvpLogger;
	}

	public String getVersion() {
		return versionNumber;
	}

	/**
	 * Appends without checking for duplicates or null (Vector accepts both), and the entry appears
	 * in every later getDebugTicketCookieNames result.
	 */
	public void addNewDebugTicketCookieName(String debTicketCookieName) {
		debugTicketNames.add(debTicketCookieName);
	}

	public void addNewWhitelistEntry(String whitelistEntry) {
		debugTicketWhitelistEntries.add(whitelistEntry);
	}

	/**
	 * Returns a new array; changing it does not touch the stored list, and later additions do not
	 * appear in it.
	 */
	public String[] getDebugTicketCookieNames() {
		return debugTicketNames.toArray(new String[debugTicketNames.size()]);
	}

	public String[] getDebugTicketWhiteListEntries() {
		return debugTicketWhitelistEntries.toArray(new String[debugTicketWhitelistEntries.size()]);
	}

	public Integer getEncrytionNumberOfRandomBytes() {
		return encrytionNumberOfRandomBytes;
	}

	/**
	 * Unboxes STP, so it must not be called before init has set the field; the same holds for
	 * isAWP.
	 */
	public boolean isSTP() {

		return STP;
		
	}
	
	public boolean isAWP() {
		
		return AWP;
		
	}
	
	/**
	 * Returns the fixed-size list built in init, so callers cannot add or remove entries.
	 */
	public List<String> getAllowedSystemIds4XmlEntities() {
		return allowedSystemIds4XmlEntities;
	}

	public LogTextEncoder getLogTextEncoder() {
		return logTextEncoder;
	}

	public String getGeneratedFileDirectory() {
		return generatedFileDirectory;
	}

	public String getAdditionalRoleAndParameterNameCharacters() {
		return additionalRoleAndParameterNameCharacters;
	}

	public boolean isRoleWithRoundBracketsNecessary() {
		return roleWithRoundBracketsNecessary;
	}

	public long getDefaultStoreEntryLifeTime() {
		return defaultStoreEntryLifeTime;
	}


	public String getSecretKeyFileName() {
		return secretKeyFileName;
	}

	public String getCbcInitString() {
		return cbcInitString;
	}

	public Integer getSha512IterationsForStorageService() {
		return sha512IterationsForStorageService;
	}

	public int getMaxKeySizeBaseStorageService() {
		return maxKeySizeBaseStorageService;
	}

	public AdditionalAttributeDefinitionConfig getAdditionalAttributeDefinitionConfig() {
		return additionalAttributeDefinitionConfig;
	}

	public boolean isMaintenanceMode() {
		return maintenanceMode;
	}

	public String getStorageKeyPrefix() {
		return storageKeyPrefix;
	}

	public String getInputXFFHeaderName() {
		return inputXFFHeaderName;
	}

	public String getOutputXFFHeaderName() {
		return outputXFFHeaderName;
	}
	
	public boolean isRestrictOnAllowedProxies() {
		return restrictOnAllowedProxies;
	}
	
	public List<String> getAllowedProxies() {
		return allowedProxies;
	}

	public List<String> getPathRegExpForXFF() {
		return pathRegExpForXFF;
	}

	public String getGvOuDomainValue() {
		return gvOuDomainValue;
	}

	public boolean isProxyAuthEnabled() {
		return proxyAuthEnabled;
	}

	public String getProxyAuthUsername() {
		return proxyAuthUsername;
	}

	public String getProxyAuthPassword() {
		return proxyAuthPassword;
	}

	public String getProxyAuthHeaderName() {
		return proxyAuthHeaderName;
	}

	public boolean isUnsecureBypassProxyAuthentication() {
		return unsecureBypassProxyAuthentication;
	}

	public int getMaxNumberOfStorageServiceCollisions() {
		return maxNumberOfStorageServiceCollisions;
	}

	public int getClockSkewSeconds() {
		return clockSkewSeconds;
	}

	public String getJmxPortalName() {
		return jmxPortalName;
	}

	public String getCommonLogDelimiter() {
		return commonLogDelimiter;
	}

	/**
	 * Never null after init, which maps a null lookup result to false.
	 */
	public Boolean getLogReceivedAttributes() {
		return logReceivedAttributes;
	}

	/**
	 * Returns the stored array itself, which may be null.
	 */
	public String[] getBlackListInvisibleHeaders() {
		return blackListInvisibleHeaders;
	}

	
}
