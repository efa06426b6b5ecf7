package at.gv.cio.stdportal.tools.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the DNS names of the servers' X509 certificates against the ones
 * specified in the requested URL using the platform's default verifier.
 * 
 */
public class NullHostNameVerifier implements HostnameVerifier {

  private static final HostnameVerifier PLATFORM_VERIFIER =
      HttpsURLConnection.getDefaultHostnameVerifier();

  @Override
  public boolean verify(String hostname, SSLSession session) {
    return PLATFORM_VERIFIER.verify(hostname, session);
  }
}
