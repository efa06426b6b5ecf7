/*
 * Declares the settings needed to build a client SSL socket factory, namely context, key manager
 * and keystore details and a hostname-verification flag, plus a getter for the resulting factory.
 */
package at.gv.cio.stdportal.http;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLSocketFactory;

public interface SSLContextInformation {

	String getSslContextName();

	boolean isVerifyHostname();

	String getKeyManagerFactoryName();

	String getKeyStoreInstanceName();

	char[] getKeyStorePassword();

	File getKeyStoreFile();

	SSLSocketFactory getSSLSocketFactory() throws IOException,
			GeneralSecurityException;

}
