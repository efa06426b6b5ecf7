/*
 * Manual round-trip check for TripleDesEncrypter. main loads a DESede key from a relative file
 * path, and each test run encrypts a fixed sentence, prints the ciphertext, then decrypts that
 * ciphertext twice and prints both results. Calling test twice on one encrypter exercises reusing
 * its ciphers across calls.
 */
package at.gv.cio.stdportal.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class TripleDesTest {
	private TripleDesEncrypter encrypter;
	
	public TripleDesTest(FileInputStream stream, String initV) throws Exception {
		encrypter = new TripleDesEncrypter(stream, initV);
	}
	
	public static void main(String[] args) throws Exception {
		File keyFile = new File("../portal_std_pep_user/WEB-INF/config/tripleDES_Secret_key");
		FileInputStream fis = new FileInputStream(keyFile);
		TripleDesTest t = new TripleDesTest(fis, "sECreTKey");
		// Closing here is fine because the constructor has already read the whole key into memory.
		fis.close();
		t.test();
		t.test();
	}
	
	public void test() throws Exception {
		// Get the string to encrypt
		String clear = "Dieser Text ist geheim: AnnaAnnaAnnaAnnaAnnaAnna";
		info("about to encrypt: "+clear);
		ByteArrayInputStream clearIn = new ByteArrayInputStream(clear.getBytes("UTF-8"));

		File keyFile = new File("../portal_std_pep_user/WEB-INF/config/tripleDES_Secret_key");
		FileInputStream fis = new FileInputStream(keyFile);
		fis.close();
		ByteArrayOutputStream encryptedBOS = encrypter.encrypt(clearIn);
		info("encrypted text: "+new String(encryptedBOS.toByteArray(),"UTF-8"));
		ByteArrayInputStream encIn = new ByteArrayInputStream(encryptedBOS.toByteArray());
		ByteArrayOutputStream decryptedBOS = encrypter.decrypt(encIn);
		info("decrypted text: "+new String(decryptedBOS.toByteArray(),"UTF-8"));
		// A fresh stream is needed because the first decrypt consumed and closed encIn; both lines
		// should print the original sentence.
		ByteArrayInputStream encIn2 = new ByteArrayInputStream(encryptedBOS.toByteArray());
		ByteArrayOutputStream decryptedBOS2 = encrypter.decrypt(encIn2);
		info("decrypted text2: "+new String(decryptedBOS2.toByteArray(),"UTF-8"));
	}
	
	public void info(String text) {
		System.out.println(text);
	}
}
