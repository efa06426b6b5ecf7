/*
 * Opens HttpURLConnections, choosing plain HTTP or HTTPS by the URL prefix. For HTTPS it builds
 * one SSLSocketFactory per instance on first use, from keystore, key manager and SSL context
 * settings that subclasses supply through the abstract getters, and reuses it afterwards. The call
 * path is createHttpURLConnection to getHttpsUrlConnection to getSSLSocketFactory to
 * createSSLSocketFactory, which wraps the context's factory in StdSSLSocketFactory. Only
 * createSSLSocketFactory is synchronized, and it locks on the class.
 */
package at.gv.cio.stdportal.http;

import at.gv.cio.stdportal.http.proxy.HttpProxyUrlConnectionHandler;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.tools.net.HttpUtils;
import at.gv.cio.stdportal.tools.net.NullHostNameVerifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public abstract class AbstractHttpUrlConnectionHandler extends AbstractLoggerUser implements HttpProxyUrlConnectionHandler {

	/**
	 * Built by the first call to getSSLSocketFactory and reused for every later HTTPS connection
	 * on this instance; it stays null if building throws, so the next call tries again.
	 */
	private SSLSocketFactory sslSocketFactory = null;
	
	protected abstract String getSslContextName();
	protected abstract boolean isVerifyHostname();
	
	protected abstract String getKeyManagerFactoryName();
	protected abstract String getKeyStoreInstanceName();
	protected abstract char[] getKeyStorePassword();
	protected abstract File getKeyStoreFile();
	
	/**
	 * The default of null is handed to the StdSSLSocketFactory wrapper; subclasses override it to
	 * supply their own protocol list.
	 */
	protected String[] getSslClientEnabledProtocols() {		
		return null;		
	}
	
	@Override
	public HttpURLConnection createHttpURLConnection(String urlString) throws Exception {
		URL url = new URL(urlString); 
		info("Creating URLconnection to:" + urlString);
		
		
		HttpURLConnection httpUrlCon = null;
		if (urlString.toLowerCase().startsWith("https")) {
			debug("Connection is HTTPS");
			httpUrlCon = getHttpsUrlConnection(urlString);
		} else {
			debug("Connection is HTTP");
			httpUrlCon = (HttpURLConnection) url.openConnection();
		}
		info("Connection to " + url.toExternalForm() + " created!");
		return httpUrlCon;
	}
	
	public HttpURLConnection getHttpsUrlConnection(String requestURL) 
	throws IOException, GeneralSecurityException {
		// The socket factory is fetched before the connection is opened, so a keystore or
		// algorithm error aborts without opening anything.
		SSLSocketFactory sslSocFactory = getSSLSocketFactory();
		boolean verifyHostname = isVerifyHostname();
		HttpsURLConnection httpUrlCon = (HttpsURLConnection) new URL(requestURL).openConnection();
		
		httpUrlCon.setSSLSocketFactory(sslSocFactory);
		
		// When verification is off, NullHostNameVerifier replaces the verifier on this connection
		// only; other connections are untouched.
		if (!verifyHostname) httpUrlCon.setHostnameVerifier(new NullHostNameVerifier());
		return httpUrlCon;
	}
	
	public static synchronized SSLSocketFactory createSSLSocketFactory(
			InputStream keyStoreInStream,
			char[] password,
			String keyStoreInstanceName,
			String keyManagerFactory,
			String sslContextName,
			String[] sslClientEnabledProtocols)
	throws GeneralSecurityException, IOException {
		
		// Without a keystore stream the JVM default factory is returned, and the remaining
		// arguments, including the protocol list, are ignored.
		if (keyStoreInStream == null) {
			return HttpsURLConnection.getDefaultSSLSocketFactory();
		}
		
		SSLContext sslContext = SSLContext.getInstance(sslContextName);		
		
		TrustManagerFactory tmFactory = 
				TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialising with a null KeyStore makes the trust managers use the JVM default trust
		// store; only the client key material comes from the given keystore.
		tmFactory.init((KeyStore) null);
		TrustManager[] trustManagers = tmFactory.getTrustManagers();
		
		KeyManager[] keyManagers = 
				HttpUtils.getKeyManagers(keyStoreInStream, password, keyStoreInstanceName, keyManagerFactory);
		
		sslContext.init(keyManagers, trustManagers, new SecureRandom());
		
		SSLSocketFactory sslSocFactory = sslContext.getSocketFactory();
		
		// The plain context factory is wrapped together with the enabled-protocol list before
		// being returned.
		StdSSLSocketFactory stdSSLSocketFactory = new StdSSLSocketFactory(sslSocFactory,sslClientEnabledProtocols);
		
		return stdSSLSocketFactory;
	}
	
	/**
	 * Returns the SSLSocketFactory, created from the specified keystore.
	 * If keystore is <code>null</code>, the default SSLSocketFactory is
	 * returned.
	 */
	public SSLSocketFactory getSSLSocketFactory() 
	throws GeneralSecurityException, IOException {
		if (sslSocketFactory == null) {
			info("creating SSL Socket Factory");			
			InputStream keyStoreInStream = null;
			try {
				// An empty password is used when no keystore is read; it then reaches
				// createSSLSocketFactory with a null stream, which falls back to the default
				// factory.
				char[] password = new char[0];
				if (getKeyStoreFile() != null) {
					// A missing path or a directory only logs an error: the stream stays null, and
					// the default factory is built and cached instead of the call failing.
					if (getKeyStoreFile().isFile()) {
						keyStoreInStream = new FileInputStream(getKeyStoreFile());
						password = getKeyStorePassword();
					} else {
						error("KeyStoreFile not found at " + getKeyStoreFile().getPath() + ".");
					}					
				}
				
				String keyStoreInstanceName = getKeyStoreInstanceName();
				String keyManagerFactory = getKeyManagerFactoryName();
				String sslContextName = getSslContextName();
				String[] sslClientEnabledProtocols = getSslClientEnabledProtocols();
				sslSocketFactory = createSSLSocketFactory(keyStoreInStream, password, keyStoreInstanceName, keyManagerFactory, sslContextName, sslClientEnabledProtocols);
			} finally {
				// The stream is closed after the key managers have consumed it, and also when
				// building the factory throws.
				if (keyStoreInStream != null) keyStoreInStream.close();
			}
		}
		return sslSocketFactory;
	}
}
