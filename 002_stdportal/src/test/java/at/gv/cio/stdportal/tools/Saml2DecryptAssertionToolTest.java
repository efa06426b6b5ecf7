/*
 * Tests Saml2DecryptAssertionTool end to end against a freshly generated PKCS12 keystore. A
 * class-level setup runs the JDK keytool once to create the keystore, which both tests share
 * through a static field. One test encrypts an assertion with OpenSAML for the keystore's own
 * credential, writes it to a file and runs the tool's main method to decrypt it into another file.
 * The other test checks that a wrong keystore password ends in a GeneralSecurityException that
 * mentions the password.
 */
package at.gv.cio.stdportal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.gv.cio.stdportal.utils.SamlUtil;

import java.io.File;
import java.security.GeneralSecurityException;

import net.shibboleth.utilities.java.support.xml.SerializeSupport;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opensaml.core.config.InitializationService;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.EncryptedAssertion;
import org.opensaml.saml.saml2.core.Issuer;
import org.opensaml.saml.saml2.encryption.Encrypter;
import org.opensaml.xmlsec.encryption.support.DataEncryptionParameters;
import org.opensaml.xmlsec.encryption.support.EncryptionConstants;
import org.opensaml.xmlsec.encryption.support.KeyEncryptionParameters;

public class Saml2DecryptAssertionToolTest {

	/**
	 * A class rule, so the folder and keystore outlive the single tests and are deleted after all
	 * of them.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Set once in makeKeystore and read by both tests, so it depends on the class setup running
	 * first.
	 */
	private static File keystore;

	/** An RSA key pair in a PKCS12 keystore, made with the JDK's keytool. */
	@BeforeClass
	public static void makeKeystore() throws Exception {
		keystore = new File(dir.getRoot(), "sp.p12");
		// Uses the keytool of the running JVM, which must exist under java.home.
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		// All keytool input is given as arguments, and inheritIO sends its output to the test log.
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "sp", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=sp",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit").inheritIO().start();
		// A nonzero exit code stops the setup before OpenSAML is initialized.
		assertEquals(0, p.waitFor());
		InitializationService.initialize();
	}

	/** An assertion encrypted for the keystore's certificate is decrypted and written out. */
	@Test
	public void decryptsEncryptedAssertionFile() throws Exception {
		Assertion assertion = SamlUtil.buildXMLObject(Assertion.class);
		assertion.setID("_a1");
		Issuer issuer = SamlUtil.buildXMLObject(Issuer.class);
		issuer.setValue("https://idp.example.org");
		assertion.setIssuer(issuer);

		DataEncryptionParameters data = new DataEncryptionParameters();
		data.setAlgorithm(EncryptionConstants.ALGO_ID_BLOCKCIPHER_AES128);
		KeyEncryptionParameters key = new KeyEncryptionParameters();
		// The tool's own credential loader builds the encryption credential, so the same keystore
		// entry encrypts here and decrypts in the tool.
		key.setEncryptionCredential(Saml2DecryptAssertionTool.createCredential(keystore, "changeit", "PKCS12"));
		// The AES-128 content key is wrapped with RSA-OAEP for the keystore's public key.
		key.setAlgorithm(EncryptionConstants.ALGO_ID_KEYTRANSPORT_RSAOAEP);
		Encrypter encrypter = new Encrypter(data, key);
		// INLINE places the encrypted key inside the EncryptedData's KeyInfo, so the encrypted
		// file is self-contained.
		encrypter.setKeyPlacement(Encrypter.KeyPlacement.INLINE);
		EncryptedAssertion encrypted = encrypter.encrypt(assertion);

		File in = new File(dir.getRoot(), "encrypted.xml");
		String xml = SerializeSupport.nodeToString(Saml2DecryptAssertionTool.marshallObject(encrypted));
		// The issuer value must not appear in the serialized XML, which shows that the assertion
		// content is encrypted.
		assertFalse(xml.contains("idp.example.org"));
		FileUtils.writeStringToFile(in, xml, "UTF-8");
		File out = new File(dir.getRoot(), "decrypted.xml");
		// The tool reads the input file, keystore, password and type from these flags and writes
		// the decrypted assertion to outFile.
		Saml2DecryptAssertionTool.main(new String[] { "-file", in.getPath(), "-keystore", keystore.getPath(),
				"-keystorePswd", "changeit", "-keystoreType", "PKCS12", "-outFile", out.getPath() });
		String decrypted = FileUtils.readFileToString(out, "UTF-8");
		assertTrue(decrypted, decrypted.contains("ID=\"_a1\""));
		// The decrypted output uses the saml2 prefix for the issuer element.
		assertTrue(decrypted, decrypted.contains(">https://idp.example.org</saml2:Issuer>"));
	}

	/** A wrong keystore password fails the credential. */
	@Test
	public void wrongKeystorePasswordIsReported() throws Exception {
		try {
			// getDecrypter loads the credential itself, so a wrong password fails before any
			// decryption.
			Saml2DecryptAssertionTool.getDecrypter(keystore, "wrong", "PKCS12");
			fail();
		} catch (GeneralSecurityException e) {
			// The exception message must name the password as the cause.
			assertTrue(e.getMessage(), e.getMessage().contains("password"));
		}
	}
}
