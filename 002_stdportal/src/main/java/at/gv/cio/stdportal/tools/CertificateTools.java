/*
 * Loads keystores and certificates and turns them into signing or encryption credentials, through
 * two separate paths. getCertificate, getPrivateKey and the alias methods always read the default
 * keystore info via getKeyStore, which tries PKCS12 and then JKS. createSigningCredential and
 * createEncryptionCredential instead pick an info by fallback order and load it with that info's
 * own declared type through getKeystore and loadStore. Nothing is cached, so each call reopens and
 * reparses the keystore. The three infos are set only by the constructors, and the one-argument
 * constructor leaves signing and encryption null, so both fallbacks end at the default info.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.saml.KeyStoreInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.opensaml.security.x509.BasicX509Credential;

public class CertificateTools
{
    /**
     * Read by getKeyStore, the alias methods and getPrivateKey through getCertificateInfo, and
     * used as the last fallback by the cumulated getters.
     */
    private KeyStoreInfo defaultKeyStoreInfo;
    /**
     * Optional; stays null when the one-argument constructor is used.
     */
    private KeyStoreInfo signingKeyStoreInfo;
    private KeyStoreInfo encryptionKeyStoreInfo;

    public CertificateTools(final KeyStoreInfo defaultKeyStoreInfo)
    {
        this.defaultKeyStoreInfo = defaultKeyStoreInfo;
    }

    public CertificateTools(final KeyStoreInfo defaultKeyStoreInfo, final KeyStoreInfo signingKeyStoreInfo, final KeyStoreInfo encryptionKeyStoreInfo)
    {
        this.defaultKeyStoreInfo = defaultKeyStoreInfo;
        this.signingKeyStoreInfo = signingKeyStoreInfo;
        this.encryptionKeyStoreInfo = encryptionKeyStoreInfo;
    }

    /**
     * CertificateFactory for X.509 accepts DER or PEM input; the whole file is read into memory
     * first and the first certificate in it is returned.
     */
    public static X509Certificate createCertificateFromPEM(String certFileName) throws CertificateException, IOException
    {
        X509Certificate cert = null;
        InputStream is = null;
        try
        {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

            File certFile = new File(certFileName);

            is = new ByteArrayInputStream(org.apache.commons.io.FileUtils.readFileToByteArray(certFile));
            cert = (X509Certificate) certFactory.generateCertificate(is);
            is.close();
        }
        finally
        {
            if (is != null)
                is.close();
        }
        return cert;
    }

    /**
     * Returns the default keystore info
     * @return default keystore info
     */
    public KeyStoreInfo getCertificateInfo()
    {
        return this.defaultKeyStoreInfo;
    }

    /**
     * Returns the certificate
     * @return the certificate
     * @throws Exception
     */
    public X509Certificate getCertificate() throws CertificateException, IOException, Exception
    {
        // The alias is null only when no explicit alias is configured and the keystore is empty;
        // the keystore is loaded once for the alias and again here.
        String keyStoreAlias = getAliasForCertificate();
        if (keyStoreAlias != null)
            return (X509Certificate) getKeyStore().getCertificate(keyStoreAlias);
        else
            return null;
    }

    /**
     * Returns the alias for the certificate
     * @return the alias for the certificate
     * @throws Exception
     */
    public String getAliasForCertificate() throws CertificateException, IOException, Exception
    {
        // An explicit alias wins; otherwise the first enumerated alias is used, which may name a
        // trusted-certificate entry rather than a key entry.
        return getCertificateInfo().hasAlias() ? getCertificateInfo().getAlias() : getFirstCertificateAlias();
    }

    /**
     * Returns the private key
     * @return the private key
     * @throws Exception
     */
    public Key getPrivateKey() throws Exception 
    {
        String keyStoreAlias = getAliasForCertificate();
        // The keystore password is also used as the key password, so an entry protected by a
        // different password makes getKey throw.
        if (keyStoreAlias != null)
            return getKeyStore().getKey(keyStoreAlias, getCertificateInfo().getKeystorePassword().toCharArray());
        else
            return null;
    }

    /**
     * Returns the first certificate alias 
     * @return  the first certificate alias
     * @throws Exception
     */
    public String getFirstCertificateAlias() throws CertificateException, IOException, Exception
    {
        // Returns null for an empty keystore; the enumeration order is up to the KeyStore
        // implementation.
        Enumeration<String> keyStoreAliases = getKeyStore().aliases();
        if (keyStoreAliases.hasMoreElements())
            return keyStoreAliases.nextElement();
        else
            return null;
    }

    /**
     * Returns a PFXKeyStore out of the certificate info
     * @return PFXKeyStore
     * @throws Exception
     */
    public KeyStore getKeyStore() throws CertificateException, IOException, Exception
    {
        // Any failure of the PKCS12 attempt, whether wrong format, wrong password or I/O, leads to
        // a second attempt as JKS.
        KeyStore keystore = KeyStore.getInstance("PKCS12");
        try (InputStream is = getCertificateInfo().getKeystoreUrl().openStream())
        {
            keystore.load(is, getCertificateInfo().getKeystorePassword().toCharArray());
            return keystore;
        }
        catch (Exception e)
        {
            // A fresh stream is opened because the first one was consumed and then closed by
            // try-with-resources; if JKS fails too, its exception propagates and the PKCS12 error
            // is dropped.
            keystore = KeyStore.getInstance("JKS");

            try (InputStream is = getCertificateInfo().getKeystoreUrl().openStream())
            {
                keystore.load(is, getCertificateInfo().getKeystorePassword().toCharArray());
            }
            return keystore;
        }
    }

    /**
     * Signing prefers the signing info, then encryption, then default; for example, with only an
     * encryption info set, signing uses the encryption keystore.
     */
    public KeyStoreInfo getCumulatedSiningKeyStoreInfo()
    {
        if (getSigningKeyStoreInfo() != null)
            return getSigningKeyStoreInfo();
        else if (getEncryptionKeyStoreInfo() != null)
            return getEncryptionKeyStoreInfo();
        else
            return getDefaultKeyStoreInfo();
    }

    /**
     * Mirror of the signing fallback: encryption info first, then signing, then default.
     */
    public KeyStoreInfo getCumulatedEncryptionKeyStoreInfo()
    {
        if (getEncryptionKeyStoreInfo() != null)
            return getEncryptionKeyStoreInfo();
        else if (getSigningKeyStoreInfo() != null)
            return getSigningKeyStoreInfo();
        else
            return getDefaultKeyStoreInfo();
    }

    /**
     * Same order as getCumulatedEncryptionKeyStoreInfo.
     */
    public KeyStoreInfo getCumulatedKeyStoreInfo()
    {
        if (getEncryptionKeyStoreInfo() != null)
            return getEncryptionKeyStoreInfo();
        else if (getSigningKeyStoreInfo() != null)
            return getSigningKeyStoreInfo();
        else
            return getDefaultKeyStoreInfo();
    }

    public KeyStoreInfo getDefaultKeyStoreInfo()
    {
        return defaultKeyStoreInfo;
    }

    public KeyStoreInfo getSigningKeyStoreInfo()
    {
        return signingKeyStoreInfo;
    }

    public KeyStoreInfo getEncryptionKeyStoreInfo()
    {
        return encryptionKeyStoreInfo;
    }

    /** 
     * create credential for a given keystore file
     * 
     * returns null if no key entry is found within the keystore
     * 
     * @param keyStoreFile the keystore file
     * @param keyStorePswd the keystore password
     * @param keyStoreType the keystore type
     * @return the credential
     * @throws GeneralSecurityException
     */
    public BasicX509Credential createCredential(File keyStoreFile, String keyStorePswd,
            String keyStoreType) throws GeneralSecurityException
    {
        // Stays null when the keystore holds no key entry.
        BasicX509Credential credential = null;
        try
        {
            // getKeystore returns null for a missing file; the aliases call below then throws, and
            // that ends as a GeneralSecurityException.
            KeyStore ks = getKeystore(keyStoreFile, keyStorePswd, keyStoreType);

            Enumeration<String> eAliases = ks.aliases();
            // The loop does not stop at a match, so with several key entries the last one
            // enumerated wins.
            while (eAliases.hasMoreElements())
            {
                String strAlias = eAliases.nextElement();

                if (ks.isKeyEntry(strAlias))
                {
                    X509Certificate x509Certificate = (X509Certificate) ks.getCertificate(strAlias);
                    credential = new BasicX509Credential(x509Certificate);
                    // The key is recovered with the keystore password, as in getPrivateKey.
                    PrivateKey privateKey = (PrivateKey) ks.getKey(strAlias, keyStorePswd.toCharArray());

                    credential.setPrivateKey(privateKey);
                }
            }
        }
        catch (Exception e)
        {
            // Every failure, including I/O and unrecoverable-key errors, is wrapped so callers
            // handle only GeneralSecurityException.
            throw new GeneralSecurityException(e);
        }
        return credential;
    }

    public BasicX509Credential createSigningCredential() throws GeneralSecurityException
    {
        // Only the path part of the keystore URL is used, so the keystore must be reachable as a
        // local file; escapes in the URL are not decoded.
        return createCredential(new File(getCumulatedSiningKeyStoreInfo().getKeystoreUrl().getFile()),
                getCumulatedSiningKeyStoreInfo().getKeystorePassword(), 
                getCumulatedSiningKeyStoreInfo().getKeyStoreInstanceName());
    }

    public BasicX509Credential createEncryptionCredential() throws GeneralSecurityException
    {
        // Same as createSigningCredential but with the encryption-first fallback.
        return createCredential(new File(getCumulatedEncryptionKeyStoreInfo().getKeystoreUrl().getFile()),
                getCumulatedEncryptionKeyStoreInfo().getKeystorePassword(), 
                getCumulatedEncryptionKeyStoreInfo().getKeyStoreInstanceName());
    }

    /**
     * Creates a key store instance out of a key store file
     * @param keystoreFile key store file
     * @param passwd password for the keystore
     * @param keystoreType type of the keystore
     * @return KeyStore instance
     * 
     * @throws Exception
     */
    public KeyStore getKeystore(File keystoreFile, String passwd, String keystoreType) throws Exception
    {
        KeyStore keystore = null;

        // If the file does not exist, no keystore is returned
        if (!keystoreFile.exists())
        {
            return null;
        }

        // The stream is buffered and marked, but loadStore reads it only once and never resets it.
        try
        {
            InputStream input = new FileInputStream(keystoreFile);
            input = new BufferedInputStream(input);
            // We mark the beginning so we are able to re-read.
            input.mark(1048576);

            keystore = loadStore(input, passwd, keystoreType);
        }
        catch (FileNotFoundException e)
        {
            // Rethrown with the absolute path so the message shows where the file was looked for.
            throw new FileNotFoundException("Unable to find keystore file. Looking for: " + keystoreFile.getAbsolutePath());
        }
        return keystore;
    }

    private KeyStore loadStore(InputStream input, String password, String type) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException
    {
        // The type must be a name KeyStore.getInstance knows, such as "JKS" or "PKCS12", or a
        // KeyStoreException is thrown.
        KeyStore ks = KeyStore.getInstance(type);
        char[] jksPassword = password.toCharArray();
        ks.load(input, jksPassword);
        // Closing here ends the stream's life on success, so getKeystore keeps no reference to it.
        input.close();
        return ks;
    }
}
