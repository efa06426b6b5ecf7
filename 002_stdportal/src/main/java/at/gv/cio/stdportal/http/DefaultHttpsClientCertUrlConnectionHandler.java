/*
 * Concrete connection handler that takes every keystore and SSL setting through its constructor
 * and returns them from the abstract getters of AbstractHttpUrlConnectionHandler, which builds and
 * caches the socket factory from them. It also supplies the logger and the logger name used by the
 * inherited logging calls.
 */
package at.gv.cio.stdportal.http;

import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.File;
import java.net.HttpURLConnection;

public class DefaultHttpsClientCertUrlConnectionHandler extends AbstractHttpUrlConnectionHandler {

	private final File keyStoreFile;
	/**
	 * Holds the caller's array itself rather than a copy, so changes the caller makes before the
	 * factory is first built are what gets used.
	 */
	private final char[] keyStorePwd;
	
	private final String keyStoreTypeName;
	private final String keyManagerFactoryName;
	private final String sslContextName;
	
	private final boolean verifyHostName;
	private final PvpLogger logger;
	private final String loggerName;
	/**
	 * Returned by getSslClientEnabledProtocols and handed to the socket factory wrapper when the
	 * factory is first built.
	 */
	private String[] enabledSSLProtocols;
	
	public DefaultHttpsClientCertUrlConnectionHandler(
			File keyStoreFile, 
			char[] keyStorePwd,
			String keyStoreTypeName,
			String keyManagerFactory,
			String sslContextName,
			boolean verifyHostName,
			PvpLogger logger,
			String loggerName,
			String[] enabledSSLProtocols) {
		super();
		this.keyStoreFile = keyStoreFile;
		this.keyStorePwd = keyStorePwd;
		this.keyStoreTypeName = keyStoreTypeName;
		this.keyManagerFactoryName = keyManagerFactory;
		this.sslContextName = sslContextName;
		
		this.verifyHostName = verifyHostName;
		this.logger = logger;
		this.loggerName = loggerName;
		this.enabledSSLProtocols = enabledSSLProtocols;
	}
	
	/**
	 * Same as the full constructor with hostname verification switched on.
	 */
	public DefaultHttpsClientCertUrlConnectionHandler( 
			File keyStoreFile, 
			char[] keyStorePwd, 
			String keyStoreTypeName,
			String keyManagerFactory, 
			String sslContextName,
			PvpLogger logger,
			String loggerName,
			String[] enabledSSLProtocols) {
		this(keyStoreFile, 
			keyStorePwd, 
			keyStoreTypeName,
			keyManagerFactory,
			sslContextName,
			true,
			logger,
			loggerName,
			enabledSSLProtocols);
	}

	@Override
	public HttpURLConnection createHttpURLConnection(String urlString) throws Exception {
		// Delegates unchanged to the inherited logic, which picks HTTPS or plain HTTP by the URL
		// prefix.
		HttpURLConnection createHttpURLConnection = super.createHttpURLConnection(urlString);
		return createHttpURLConnection;
	}

	@Override
	public String[] getSslClientEnabledProtocols() {		
		return this.enabledSSLProtocols;		
	}

	@Override
	protected String getSslContextName() {
		return sslContextName;
	}

	@Override
	protected boolean isVerifyHostname() {
		return verifyHostName;
	}

	@Override
	protected String getKeyManagerFactoryName() {
		return keyManagerFactoryName;
	}

	@Override
	protected String getKeyStoreInstanceName() {
		return keyStoreTypeName;
	}

	@Override
	protected char[] getKeyStorePassword() {
		return keyStorePwd;
	}

	@Override
	protected File getKeyStoreFile() {
		return keyStoreFile;
	}

	@Override
	public PvpLogger getLogger() {
		return logger;
	}

	@Override
	public String getLoggerName() {
		// Appends ".SSL" to the configured name, e.g. "portal" becomes "portal.SSL".
		return loggerName + ".SSL";
	}

}
