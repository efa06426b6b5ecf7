package at.gv.cio.stdportal.saml;

import java.net.URL;

/**
 * Holdes the information for locating and accessing a cryptographic key of a keystore.
 *
 * The keystore type defaults to PKCS12.
 */
public class KeyStoreInfo {

  private URL keystoreUrl;

  private String keystorePassword;

  private String alias;

  private String keyStoreInstanceName;

  public KeyStoreInfo(URL keystoreUrl, String keystorePassword, String alias) {
    this(keystoreUrl, keystorePassword, alias, "PKCS12");
  }

  public KeyStoreInfo(URL keystoreUrl, String keystorePassword, String alias,
      String keyStoreInstanceName) {
    this.keystoreUrl = keystoreUrl;
    this.keystorePassword = keystorePassword;
    this.alias = alias;
    this.keyStoreInstanceName = keyStoreInstanceName;
  }

  /**
   * Returns the URL of the keystore file.
   */
  public URL getKeystoreUrl() {
    return keystoreUrl;
  }

  /**
   * Returns the password of the keystore.
   */
  public String getKeystorePassword() {
    return keystorePassword;
  }

  /**
   * Returns the alias of the key in the keystore or <i>null</i> if the alias is unspecified for single-key keystores.
   */
  public String getAlias() {
    return alias;
  }

  public boolean hasAlias() {
    return getAlias() != null && getAlias().length() > 0;
  }

  /**
   * Returns the instance name of keystore (PKCS11, PKCS12)
   */
  public String getKeyStoreInstanceName() {
    return keyStoreInstanceName;
  }

}
