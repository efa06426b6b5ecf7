package at.gv.cio.stdportal.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.io.IOUtils;

public class TripleDesEncrypter implements Encrypter {
	private volatile Cipher dcipher;
	private volatile Cipher ecipher;

	private SecretKey secretKey;
	private String initVector;
	private int numberOfRandomBytes;
	
	/** The key may contain unencrypted key material that has to be removed once no more needed. */
	public TripleDesEncrypter(InputStream stream, String initVector) throws Exception {
		this(loadKeyFromStream(stream), initVector);
	}

	public TripleDesEncrypter(SecretKey key, String anInitVector) throws Exception {
		secretKey = key;
		initVector = anInitVector;
		numberOfRandomBytes = 0;
		reinitializeCiphers();
	}

	/** The first 8 UTF-8 bytes of the init vector are used as IV. */
	protected synchronized void reinitializeCiphers() throws Exception {
		ecipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		dcipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		if (initVector.length()<8) {
			throw new InvalidParameterException("init vector ("+initVector+") has less than 8 characters!");
		}
		byte[] iv = new byte[8];
		System.arraycopy(initVector.getBytes("UTF-8"), 0, iv, 0, 8);
		IvParameterSpec ivParSpec = new IvParameterSpec(iv);
		ecipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParSpec);
		dcipher.init(Cipher.DECRYPT_MODE, secretKey, ivParSpec);
	}
	
	@Override
	public SecretKey getSecretKey() {
		return secretKey;
	}

	@Override
	public ByteArrayOutputStream decrypt(InputStream in) throws Exception {
		// Decrypt
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		decrypt(in, outputStream);
		return outputStream;
	}
	
	@Override
	public synchronized void decrypt(InputStream in, OutputStream out) throws Exception {
		testDecryptionCypher();
		byte[] buf = new byte[255];
		InputStream is = new CipherInputStream(in, dcipher);
		try {
			AutoRandomBytes autoSeed = new AutoRandomBytes(numberOfRandomBytes);
			autoSeed.readSeedBytes(is);
			for (int numRead = is.read(buf); numRead > 0; numRead = is.read(buf)) {
			    out.write(buf, 0, numRead);
			}
		}
		finally {
			out.close();
			is.close();
		}
	}
	
	private synchronized void testDecryptionCypher() throws Exception {
		try {
			//test whether the cipher is still usable, otherwise recreate it
			dcipher.doFinal();
		}
		catch (Throwable t) {
			reinitializeCiphers();
		}
	}

	private synchronized void testEncryptionCypher() throws Exception {
		try {
			//test whether the cipher is still usable, otherwise recreate it
			ecipher.doFinal();
		}
		catch (Throwable t) {
			reinitializeCiphers();
		}
	}
	
	@Override
	public ByteArrayOutputStream encrypt(InputStream in) throws Exception {
		// Encrypt
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		encrypt(in, outputStream);
		return outputStream;
	}

	@Override
	public synchronized void encrypt(InputStream in, OutputStream out) throws Exception {
		testEncryptionCypher();
		CipherOutputStream cipherOut = new CipherOutputStream(out, ecipher);
		try {
			AutoRandomBytes autoSeed = new AutoRandomBytes(numberOfRandomBytes);
			autoSeed.writeSeedBytesToStream(cipherOut);
			// Read in the cleartext bytes and write to out to encrypt
			byte[] buf = new byte[255];
			for (int numRead = in.read(buf); 0 <= numRead; numRead = in.read(buf)) {
				cipherOut.write(buf, 0, numRead);
			}
		}
		finally {
			cipherOut.close();
			out.close();
		}
	}
	
	public static SecretKey generateKey() throws IOException { 
		try { 
			return KeyGenerator.getInstance("DESede").generateKey(); 
		} 
		catch (NoSuchAlgorithmException e) { 
			throw new IOException("Unable to generate DES Secret Key"); 
		} 
	}
	
	/** The key may contain unencrypted key material that has to be removed once no more needed. */
	public static SecretKey loadKeyFromStream(InputStream stream) throws Exception {
		byte[] rawkey = IOUtils.toByteArray(stream);
		DESedeKeySpec keyspec = new DESedeKeySpec(rawkey);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
		SecretKey key = keyfactory.generateSecret(keyspec);
		return key;
	}
	
	/** The key may contain unencrypted key material that has to be removed once no more needed. */
	public static void saveKey2Stream(SecretKey key, OutputStream stream) throws Exception { 
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");		
		DESedeKeySpec keyspec = (DESedeKeySpec)keyfactory.getKeySpec(key, DESedeKeySpec.class);
		byte[] rawkey = keyspec.getKey(); 
		stream.write(rawkey);
		stream.close();
	}
	
	@Override
	public void setNumberOfRandomBytes(int num) {
		this.numberOfRandomBytes = num;
	}
}
