/*
 * Builds and holds the runtime state for one portal configuration. init reads the host-specific,
 * custom and default configuration URLs into CommonConfig. From that config it derives the logger
 * context, host names, cache manager, a secret-key encrypter, an encrypting storage service around
 * the servlet-supplied cleartext store, and compiled header and path patterns. Most getters return
 * fields that init fills or read through the config it creates, so init must run first. The class
 * also keeps a registry of cookies hidden from back-end servers, caches each application's
 * lowercase hidden cookie names, and decides whether it or a host-specific sibling answers a host
 * name.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.cache.CacheManager;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.saml.KeyStoreInfo;
import at.gv.cio.stdportal.shibbext.logging.PvpLoggerContext;
import at.gv.cio.stdportal.shibbext.logging.PvpLoggerContextSingleton;
import at.gv.cio.stdportal.storageservice.EncryptingStorageService;
import at.gv.cio.stdportal.storageservice.SHA512KeyHashProducer;
import at.gv.cio.stdportal.storageservice.StdPortalStorageService;
import at.gv.cio.stdportal.tools.Encrypter;
import at.gv.cio.stdportal.tools.EncrypterFactory;
import at.gv.cio.stdportal.tools.FileUtils;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.URITools;
import at.gv.cio.stdportal.tools.pvp.PvpVersionManager;
import at.gv.cio.stdportal.utils.ObjectId;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.servlet.ServletContext;

public final class CommonContext extends AbstractLoggerUser {

	private CommonConfig config;
	
	/**
	 * Plain store taken from the servlet context attribute SessionStorageAttribute during init.
	 * The encrypting storage service wraps whatever this holds at that moment, so a later
	 * setCleartextStorageService call does not reach it.
	 */
	private StdPortalStorageService clearTextStorageService;
	
	private CacheManager cacheManager;
	
	private URITools uRITools;
	
	private ServletContext servletContext;
	
	private EncrypterFactory encrypterFactory;
	
	/** Mapping between cookie names and their server invisibility information */
	private Map<String, Cookie2ServerInvisibleInformation> cookieMap = null;
	
	private PvpLogger pvpLogger;
	
	private PvpVersionManager pvpVersionManager = null;
	
	private File keyStoreFile;
	private String keyStorePassword;
	private String keyStoreInstanceName;
	
	private File certificateFile;
	private File privateKeyFile;
	
	private GeneratedFileDirectoryHelper generatedFileDirectoryHelper;
	
	/**
	 * Host names from the host-specific configuration; isResponsible4Host compares against them
	 * only when this context is host specific.
	 */
	private String[] hostNames;
	
	private CommonPortalConfiguration commonPortalConfiguration;
	
	private EncryptingStorageService encryptingStorageService;
	
	private Encrypter defaultEncrypter;
	
	/**
	 * Maps a lowercase application OID string to the lowercase cookie names hidden for it. Nothing
	 * in this class removes entries, so a cookie registered after an OID's first lookup is missing
	 * from that OID's cached list.
	 */
	private ConcurrentHashMap<String, List<String>> gvApplicationOid2InvisibleCookieNamesMap 
		= new ConcurrentHashMap<String, List<String>>();

	/**
	 * Compiled from the configured PATH_REGEXP_FOR_XFF expressions; an entry that fails to compile
	 * is logged and left out, so this list can be shorter than the configuration.
	 */
	private List<Pattern> pathRegExpForXFFPattern = new ArrayList<Pattern>();
	
	/** Unique (per portal instance) name of the configuration used. */
	private String configInstanceName;
	
	/**
	 * Starts as an empty array, so callers get an empty array rather than null until a setter
	 * runs.
	 */
	private String[] pepSessionTimeoutIgnoreUrlRegExp = new String[] {};
	
	private KeyStoreInfo encryptionKeyStoreInfo;
	private KeyStoreInfo signingKeyStoreInfo;
	private KeyStoreInfo defaultKeyStoreInfo;
	
	/**
	 * Compiled case-insensitively, unlike the XFF path patterns; invalid entries are logged and
	 * skipped.
	 */
	private List<Pattern> blackList4InvisibleHeaders = new ArrayList<Pattern>();
	
	public CommonContext(CommonPortalConfiguration commonPortalConfiguration) {
		this.commonPortalConfiguration = commonPortalConfiguration;
	}

	/**
	 * Leaves commonPortalConfiguration null, so on a context built this way isResponsible4Host
	 * must only be used when the context is host specific.
	 */
	public CommonContext() {
		this.commonPortalConfiguration = null;
	}

	public void init(
			URL hostSpecificConfigUrl, 
			URL customConfigUrl, 
			URL defaultConfigUrl,
			ServletContext servletContent) throws Exception {

		this.servletContext = servletContent;
		// Without a servlet context, the cleartext store keeps whatever setCleartextStorageService
		// put there earlier, possibly null.
		if (this.servletContext != null) {
			clearTextStorageService = (StdPortalStorageService) getServletContext().getAttribute("SessionStorageAttribute");
		}
		
		// config is created first because getPvpLogger, the host-specific config and every later
		// step read their settings or the logger through it.
		config = new CommonConfig();
		config.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, this);
		
		pvpVersionManager = new PvpVersionManager(this);
		
		// Publishes a logger context with the common prefix and this config's logger through a
		// shared singleton.
		PvpLoggerContext loggerContext = new PvpLoggerContext();
		loggerContext.setPrefix("pfpportal.common");
		loggerContext.setPvpLogger(getPvpLogger());
		PvpLoggerContextSingleton.getInstance().setPvpLoggerContext(loggerContext);

		// Throws InvalidParameterException for a null customConfigUrl, which aborts init after
		// config and the logger context are already set up.
		initConfigInstanceName(hostSpecificConfigUrl, customConfigUrl);
		
		HostSpecificConfig hostSpecificConfig = new HostSpecificConfig();
		hostSpecificConfig.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, this);
		this.hostNames = hostSpecificConfig.getHostNames();
		
		cacheManager = new CacheManager(this);
		uRITools = new URITools();
		encrypterFactory = new EncrypterFactory(getConfig().getEncrytionNumberOfRandomBytes());
		try {
			// Resolves the configured secret key file name against the three configuration
			// locations.
			URL secretKeyUrl =
				PortalUrlFinder.findSingularUrlInPaths(
					hostSpecificConfigUrl, 
					customConfigUrl, 
					defaultConfigUrl, 
					getConfig().getSecretKeyFileName());
			// A key found inside the default configuration directory means no
			// installation-specific key was supplied; this is logged as an error but init goes on
			// with that key.
			if (FileUtils.isWithinDirectory(
					FileUtils.getFile(secretKeyUrl), 
					FileUtils.getFile(defaultConfigUrl))) {
				error("Security Alert! No installation specific symetric key configured (common.properties, SECRET_KEY_FILE_NAME"
						+ "). The currently used key file " + secretKeyUrl + " MAY NOT be used in a productive system!");
			}
			// The stream is closed in finally whether or not create throws.
			InputStream secretKeyStream = null;
			try {
				secretKeyStream = secretKeyUrl.openStream();
				defaultEncrypter = 
						getEncrypterFactory().create(
								secretKeyStream, 
								getConfig().getCbcInitString());
			} finally {
				if (secretKeyStream != null) {
					secretKeyStream.close();
				}
			}
		} catch (Exception e) {
			// Any failure while finding or reading the key is logged as fatal and init continues
			// with defaultEncrypter not set, and the encrypting storage service below then
			// receives that value.
			fatal("Unable to initialise secret key. Session Handling will not work properly!!! " + e.getMessage());		
		}
				
		generatedFileDirectoryHelper = new GeneratedFileDirectoryHelper(servletContent, config.getGeneratedFileDirectory(), getPvpLogger());
		
		// Wraps the cleartext store with defaultEncrypter and an SHA-512 key hasher. Both are read
		// at this point, so both must already be set before this statement runs.
		this.encryptingStorageService =
			new EncryptingStorageService(
				getCleartextStorageService(), 
				getDefaultEncrypter(), 
				new SHA512KeyHashProducer(getConfig().getSha512IterationsForStorageService()),
				getConfig().getMaxKeySizeBaseStorageService(),
				getConfig().getStorageKeyPrefix(),
				getConfig().isUseHostNameForStorageKey(),
				getConfig().getMaxNumberOfStorageServiceCollisions(),
				3,
				1000,
				getPvpLogger());
		
		for (String regExp : getConfig().getPathRegExpForXFF()) {
			try {
				pathRegExpForXFFPattern.add(Pattern.compile(regExp));
			} catch(PatternSyntaxException e) {
				error(new StringBuilder().append("Error while compiling regulare expression pattern '").append(regExp)
						.append("' configured by PATH_REGEXP_FOR_XFF (").append("common.properties").append(")")
						.toString(), e);
			}
		}
		
		String[] blackListInvisibleHeaders = getConfig().getBlackListInvisibleHeaders();
		for (String blackListInvisibleHeader : blackListInvisibleHeaders) {
			try {
				blackList4InvisibleHeaders.add(Pattern.compile(blackListInvisibleHeader, Pattern.CASE_INSENSITIVE));
			} catch (PatternSyntaxException e) {
				error(new StringBuilder().append("Error while compiling regulare expression pattern '")
						.append(blackListInvisibleHeader).append("' configured by BLACKLIST_INVISIBLE_HEADER_PATTERN (")
						.append("common.properties").append(")").toString(), e);
			}
		}
	}

	/**
	 * Only the cache manager is shut down, and it exists only after init has run.
	 */
	public void shutdown() {
		getCacheManager().shutdown();
	}

	public Encrypter getDefaultEncrypter() {
		return defaultEncrypter;
	}
	
	/**
	 * Callers get the encrypting wrapper; the cleartext store is reachable only through the
	 * protected getter.
	 */
	public StdPortalStorageService getStorageService() {
		return getEncryptingStorageService();
	}

	protected StdPortalStorageService getCleartextStorageService() {
		return this.clearTextStorageService;
	}
	
	public void setCleartextStorageService(StdPortalStorageService storageService) {
		this.clearTextStorageService = storageService;
	}
	
	public CommonConfig getConfig() {
		return config;
	}
	
	/**
	 * Both logger getters read the logger from config, not the pvpLogger field that initLogger
	 * fills.
	 */
	public PvpLogger getPvpLogger() {
		return getConfig().getLogger();
	}

	@Override
	public PvpLogger getLogger() {
		return getConfig().getLogger();
	}
	
	@Override
	public String getLoggerName() {
		return "pfpportal.common";
	}
	
	
	public CacheManager getCacheManager() {
		return cacheManager;
	}
	
	public URITools getURITools() {
		return uRITools;
	}
	
	public ServletContext getServletContext() {
		return servletContext;
	}
	
	public EncrypterFactory getEncrypterFactory() {
		return encrypterFactory;
	}

	/**
	 * Registering a cookie name again reuses its entry and adds the new whitelist expressions to
	 * it. Names are keyed exactly as given, case included.
	 */
	public void addCookieToBeNotSentToServer(String cookieName, String[] whitelistRegExList) {
		Map<String, Cookie2ServerInvisibleInformation> map = getInvisibleCookieMap();		
		Cookie2ServerInvisibleInformation cookieInfo  = map.get(cookieName);
		if (cookieInfo == null) {
			cookieInfo = new Cookie2ServerInvisibleInformation(cookieName);
			map.put(cookieName, cookieInfo);
		}
		cookieInfo.addWhiteListRegExEntries(whitelistRegExList);
	}
	
	private Map<String,Cookie2ServerInvisibleInformation> getInvisibleCookieMap() {
		if (cookieMap == null) {
			cookieMap = new HashMap<String, Cookie2ServerInvisibleInformation>();
		}
		return cookieMap;
	}
	
	/**
	 * Returns the registered names as given, not lowercased, in HashMap iteration order.
	 */
	public String[] getCookie2ServerInvisibleNames() {
		Set<String> result = getInvisibleCookieMap().keySet(); 
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * Returns a list with the names of all <strong>lower case</strong> Cookie 
	 * which should NOT be handed over to the server for the application identified by 
	 * the parameter <code>gvApplicationOID</code>.
	 * 
	 *  @return list of cookie names<strong>hidden</strong> for the passed application (lower case letters only!)
	 */
	public List<String> getLcCookieNamesInvisible4Server(final ObjectId gvApplicationOID) {
		// Lowercasing makes the cache key case-insensitive, so OIDs that differ only in letter
		// case share one entry.
		String lcAppOid = gvApplicationOID.toString().toLowerCase();
		List<String> cachedList = gvApplicationOid2InvisibleCookieNamesMap.get(lcAppOid);
		if (cachedList != null) {
			return cachedList;
		}
		List<String> newList = primGetLcCookieNamesInvisible4Server(lcAppOid);
		/* Concurrent callers may compute the list more than once; the last one stored is kept.
		 */
		gvApplicationOid2InvisibleCookieNamesMap.put(lcAppOid, newList);
		return newList;
	}

	/**
	 * Receives the already lowercased OID. Each matching cookie name is trimmed and lowercased, so
	 * " JSESSIONID " comes back as "jsessionid".
	 */
	protected List<String> primGetLcCookieNamesInvisible4Server(String gvApplicationOID) {
		List<String> result = new ArrayList<String>();
		Collection<Cookie2ServerInvisibleInformation> invisibleInfoCollection = getInvisibleCookieMap().values();
		for (Cookie2ServerInvisibleInformation invisibleInfo : invisibleInfoCollection) {
			if (invisibleInfo.isInvisibleFor(gvApplicationOID)) {
				result.add(invisibleInfo.getCookieName().trim().toLowerCase());
			}
		}
		return result;
	}

	public Cookie2ServerInvisibleInformation getCookie2ServerInvisbleInformation(String cookieName) {
		return getInvisibleCookieMap().get(cookieName);
	}

	/**
	 * Loads the logger class named in config by reflection and initializes it only on the first
	 * call. Later calls return that instance without rereading the URLs, and config must already
	 * exist.
	 */
	public PvpLogger initLogger(
			URL hostSpecificConfigUrl,
			URL customConfigUrl,
			URL defaultConfigUrl) throws IOException, InstantiationException, IllegalAccessException, ClassNotFoundException {
		if (pvpLogger == null) { 
			pvpLogger = (PvpLogger) Class.forName(getConfig().getPvpLoggerClassName()).newInstance();
			pvpLogger.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, this);
		}
		return pvpLogger;
	}

	public PvpVersionManager getPvpVersionManager() {
		return pvpVersionManager;
	}

	public void setKeyStoreFile(File keyStoreFile) {
		this.keyStoreFile = keyStoreFile;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public void setKeyStoreInstanceName(String keyStoreInstanceName) {
		this.keyStoreInstanceName = keyStoreInstanceName;
	}

	public void setCertificateFile(File certificateFile) {
		this.certificateFile = certificateFile;
	}

	public void setPrivateKeyFile(File privateKeyFile) {
		this.privateKeyFile = privateKeyFile;
	}

	public File getKeyStoreFile() {
		return keyStoreFile;
	}

	public File getCertificateFile() {
		return certificateFile;
	}

	public File getPrivateKeyFile() {
		return privateKeyFile;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public String getKeyStoreInstanceName() {
		return keyStoreInstanceName;
	}

	public String getShibbRootContext() {
		return getGeneratedFileDirectoryHelper().getShibbRootContext();
	}

	public void setShibbRootContext(String path) {
		getGeneratedFileDirectoryHelper().setShibbRootContext(path);
	}

	public String getLocalMetadataStorePath() {
		return getGeneratedFileDirectoryHelper().getLocalMetadataStorePath();
	}

	public void setLocalMetadataStorePath(String path) {
		getGeneratedFileDirectoryHelper().setLocalMetadataStorePath(path);
	}

	public GeneratedFileDirectoryHelper getGeneratedFileDirectoryHelper() {
		return generatedFileDirectoryHelper;
	}
	
	public String[] getHostNames() {
		return hostNames;
	}

	public CommonPortalConfiguration getCommonPortalConfiguration() {
		return commonPortalConfiguration;
	}
	
	/**
	 * Returns <code>false</code> if the parameter passed is <code>null</code> or 
	 * contains an empty (blank or space) String. Otherwise will return <code>true</code>
	 * if this CommonContext is responsible for the host contained in the parameter.
	 *   
	 * @param hostName
	 * @return see service description
	 */
	public boolean isResponsible4Host(String hostName) {
		if (StringTools.isEmpty(hostName)) {
			return false;
		} else {
			String host = hostName;
			if (isHostSpecific()) {
				// Tries an exact match, then a match with the port stripped from the given host,
				// then a case-insensitive match against configured names with their port stripped.
				// The first two checks are case-sensitive. Example: with hostNames
				// {"portal.at:8443"}, the host "Portal.at:80" fails both exact checks as
				// "Portal.at", then matches the third because "portal.at" equalsIgnoreCase
				// "Portal.at".
				List<String> lHostNames = Arrays.asList(hostNames);
				if (lHostNames.contains(host)) {
					return true;
				} else {
					// Port is not relevant for specific check
					if (host.indexOf(":") != -1) {
						host = host.substring(0, host.indexOf(":"));
					}
					if (lHostNames.contains(host)) {
						return true;
					} else {
						for (String hostN : lHostNames) {
							if (hostN.indexOf(":") != -1 &&
								hostN.substring(0, hostN.indexOf(":")).equalsIgnoreCase(host)) {
								return true;
							}
						}
						return false;
					}
				}
			} else {
				// This is the default, so we check the others. As soon as one is responsible for the host
				// return false
				for (CommonContext context : getCommonPortalConfiguration().getHostSpecificCommonContextList()) {
					if (context.isHostSpecific() && context.isResponsible4Host(host)) {
						return false;
					}
				}
				return true;
			}
		}
	}
	
	public boolean isHostSpecific() {
		// A context is host specific exactly when its config holds a host-specific configuration
		// URL.
		return getConfig().getHostSpecificConfigPathUrl() != null;
	}
	
	public long getDefaultStoreEntryLifeTime() {
		return config.getDefaultStoreEntryLifeTime();
	}
	
	protected EncryptingStorageService getEncryptingStorageService() {
		return encryptingStorageService;
	}
	
	public List<Pattern> getPathRegExpForXFFPattern() {
		return pathRegExpForXFFPattern;
	}


	public String getConfigInstanceName() {
		return this.configInstanceName ;
	}

	protected void initConfigInstanceName(URL hostSpecificConfigUrl,
			URL customConfigUrl) {
		// A null custom URL is rejected because both the default and host-specific names below
		// derive from it.
		if (customConfigUrl == null) {
			throw new InvalidParameterException("Custom Config Directory MAY NOT be null!");
		} else {
			// host specific config
			if (hostSpecificConfigUrl == null || hostSpecificConfigUrl.sameFile(customConfigUrl)) {
				this.configInstanceName = "D:" + customConfigUrl.getFile();
			} else { 
				try {
					this.configInstanceName = "HS:" + 
							URITools.getRelativeURLString(
									hostSpecificConfigUrl.toExternalForm(), 
									customConfigUrl.toExternalForm());
				} catch (Exception e) {
					this.configInstanceName = "ERR:" + hostSpecificConfigUrl.getFile(); 
				}
			}			
		}
		
	}

	public String[] getPepSessionTimeoutIgnoreUrlRegExp() {
		return pepSessionTimeoutIgnoreUrlRegExp;
	}
	
	public void setPepSessionTimeoutIgnoreUrlRegExp(String[] sessionTimeoutIgnoreUrlRegExp) {
		this.pepSessionTimeoutIgnoreUrlRegExp = sessionTimeoutIgnoreUrlRegExp;
	}

	public KeyStoreInfo getEncryptionKeyStoreInfo() {
		return encryptionKeyStoreInfo;
	}

	public void setEncryptionKeyStoreInfo(KeyStoreInfo encryptionKeyStoreInfo) {
		this.encryptionKeyStoreInfo = encryptionKeyStoreInfo;
	}

	public KeyStoreInfo getSigningKeyStoreInfo() {
		return signingKeyStoreInfo;
	}

	public void setSigningKeyStoreInfo(KeyStoreInfo signingKeyStoreInfo) {
		this.signingKeyStoreInfo = signingKeyStoreInfo;
	}

	public KeyStoreInfo getDefaultKeyStoreInfo() {
		return defaultKeyStoreInfo;
	}

	public void setDefaultKeyStoreInfo(KeyStoreInfo defaultKeyStoreInfo) {
		this.defaultKeyStoreInfo = defaultKeyStoreInfo;
	}
	
	/**
	 * Returns a new array on each call, whereas getPathRegExpForXFFPattern hands out the live
	 * list.
	 */
	public Pattern[] getBlackListInvisibleHeaders(){
		return this.blackList4InvisibleHeaders.toArray(new Pattern[blackList4InvisibleHeaders.size()]);
	}
}
