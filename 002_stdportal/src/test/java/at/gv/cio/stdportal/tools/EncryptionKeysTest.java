/*
 * Exercises the key generation tools and the EncrypterFactory that turns key bytes into an
 * Encrypter. Keys are made three ways: by the generator classes into temporary files, by the
 * encrypter classes' own generateKey and saveKey2Stream, and by GenerateSecretKeyServlet into a
 * mock response. Each key is read back through the factory with the same password string. The
 * result must be the expected encrypter class and must complete an encrypt and decrypt round trip.
 */
package at.gv.cio.stdportal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.crypto.SecretKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class EncryptionKeysTest {

	/**
	 * The text contains geheim, which assertRoundTrip searches for in the ciphertext.
	 */
	private static final String TEXT = "Dieser Text ist geheim: Anna";

	/**
	 * The rule gives each test a fresh folder and deletes the key files afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** GenerateAES256Key / GenerateTrippleDesKey, then the encrypter the factory makes from each key file. */
	@Test
	public void generatedKeyFilesEncryptAndDecrypt() throws Exception {
		File aes = dir.newFile();
		// newFile creates an empty file, and generate writes the key into it.
		new GenerateAES256Key().generate(aes);
		File des = dir.newFile();
		new GenerateTrippleDesKey().generate(des);
		try (InputStream in = new FileInputStream(aes)) {
			// The same factory call gives an AES256Encrypter here and a TripleDesEncrypter below,
			// so the factory chooses the class from the key bytes; 10 is its constructor argument.
			assertRoundTrip(new EncrypterFactory(10).create(in, "sECreTKey"), AES256Encrypter.class);
		}
		try (InputStream in = new FileInputStream(des)) {
			assertRoundTrip(new EncrypterFactory(10).create(in, "sECreTKey"), TripleDesEncrypter.class);
		}
	}

	private static void assertRoundTrip(Encrypter encrypter, Class<?> type) throws Exception {
		// The class must match exactly, so a subclass would fail the check.
		assertEquals(type, encrypter.getClass());
		byte[] encrypted = encrypter.encrypt(new ByteArrayInputStream(TEXT.getBytes("UTF-8"))).toByteArray();
		// ISO-8859-1 keeps each byte as one char, so the word is found only if it were left
		// readable in the ciphertext.
		assertFalse(new String(encrypted, "ISO-8859-1").contains("geheim"));
		assertEquals(TEXT, new String(encrypter.decrypt(new ByteArrayInputStream(encrypted)).toByteArray(), "UTF-8"));
	}

	/** A key saved to its file and read back decrypts what the generated key encrypted. */
	@Test
	public void keyReadBackFromItsFileDecrypts() throws Exception {
		SecretKey aes = AES256Encrypter.generateKey();
		ByteArrayOutputStream aesFile = new ByteArrayOutputStream();
		AES256Encrypter.saveKey2Stream(aes, aesFile);
		// Encryption uses the in-memory key and decryption uses the key parsed from the saved
		// bytes, so this passes only if saveKey2Stream writes everything the factory needs.
		assertDecryptsWithKeyFile(new AES256Encrypter(aes, "sECreTKey"), aesFile);
		SecretKey des = TripleDesEncrypter.generateKey();
		ByteArrayOutputStream desFile = new ByteArrayOutputStream();
		TripleDesEncrypter.saveKey2Stream(des, desFile);
		assertDecryptsWithKeyFile(new TripleDesEncrypter(des, "sECreTKey"), desFile);
	}

	private static void assertDecryptsWithKeyFile(Encrypter encrypter, ByteArrayOutputStream keyFile) throws Exception {
		byte[] encrypted = encrypter.encrypt(new ByteArrayInputStream(TEXT.getBytes("UTF-8"))).toByteArray();
		// The key bytes are read through the default factory, not one built with 10.
		Encrypter readBack = EncrypterFactory.getDefault().create(new ByteArrayInputStream(keyFile.toByteArray()), "sECreTKey");
		assertEquals(TEXT, new String(readBack.decrypt(new ByteArrayInputStream(encrypted)).toByteArray(), "UTF-8"));
	}

	/** GenerateSecretKeyServlet: an AES key, or a triple-DES key with the TripleDES parameter. */
	@Test
	public void servletAnswersWithAKey() throws Exception {
		MockHttpServletResponse aes = new MockHttpServletResponse();
		new GenerateSecretKeyServlet().service(new MockHttpServletRequest("GET", "/key"), aes);
		// Without the TripleDES parameter the servlet answers with an AES key and content type
		// application/aesKey.
		assertEquals("application/aesKey", aes.getContentType());
		assertRoundTrip(EncrypterFactory.getDefault().create(new ByteArrayInputStream(aes.getContentAsByteArray()), "sECreTKey"),
				AES256Encrypter.class);

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/key");
		// The parameter's presence alone selects triple DES, since its value is empty.
		request.setParameter("TripleDES", "");
		MockHttpServletResponse des = new MockHttpServletResponse();
		new GenerateSecretKeyServlet().service(request, des);
		assertEquals("application/trippleDesKey", des.getContentType());
		assertRoundTrip(EncrypterFactory.getDefault().create(new ByteArrayInputStream(des.getContentAsByteArray()), "sECreTKey"),
				TripleDesEncrypter.class);
	}
}
