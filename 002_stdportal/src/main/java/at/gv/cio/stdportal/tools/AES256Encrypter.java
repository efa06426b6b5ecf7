/*
 * Encrypts and decrypts streams with AES/CBC/PKCS5Padding using one secret key and one init
 * vector, shared by a cipher pair that reinitializeCiphers builds. Encryption first writes
 * numberOfRandomBytes random bytes into the cipher stream. Decryption discards that many leading
 * plaintext bytes, so both sides must use the same count. The stream methods are synchronized
 * because the ciphers are shared instance state, and each call resets its cipher before use.
 * Static helpers create a 256-bit key and store or load it as raw bytes.
 */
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
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

/**
 * AES-Encrypter using AES/CBC/PKCS5Padding.
 * 
 */
public class AES256Encrypter implements Encrypter {
  /**
   * Both ciphers are replaced whenever reinitializeCiphers runs, so they are volatile and are only
   * touched inside synchronized methods.
   */
  private volatile Cipher dcipher;
  private volatile Cipher ecipher;
  
  
  private SecretKey secretKey;

  private String initVector;
  
  /**
   * defaults to 0 bytes
   */
  private int numberOfRandomBytes;
  
  
  public AES256Encrypter(InputStream stream, String initVector) throws Exception {
    this( loadKeyFromStream(stream), initVector);
  }
  
  public AES256Encrypter(SecretKey key, String anInitVector) throws Exception {
    this.secretKey = key;
    this.initVector = anInitVector;
    reinitializeCiphers();
    numberOfRandomBytes =  0;
  }

  
  protected synchronized void reinitializeCiphers() throws Exception {
    ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    
    // Fewer than 8 characters is rejected, and 8 to 15 characters get 8 more appended, so the
    // UTF-8 bytes always reach the 16 the array copy needs. The append changes the field, so a
    // later call sees 16 or more characters and appends nothing. Example: a 10-character vector
    // becomes 18 characters, and its first 16 bytes form the IV.
    if( initVector.length() < 8 ) {
      throw new InvalidParameterException("init vector ("+initVector+") has less than 8 characters!");
    }

    // Cipher braucht 16 Zeichen=128Bit ... das leicht machen wir mit Kopie.
    if( initVector.length() < 16 ) {
      initVector += "aCe4Gdf6";
    }
    
    byte[] iv = new byte[16];
    System.arraycopy(initVector.getBytes("UTF-8"), 0, iv, 0, 16);

    IvParameterSpec ivParSpec = new IvParameterSpec(iv );
    ecipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParSpec);
    dcipher.init(Cipher.DECRYPT_MODE, secretKey, ivParSpec);
  }
  
  @Override
  public SecretKey getSecretKey() {
    return secretKey;
  }

  @Override
  public ByteArrayOutputStream decrypt(InputStream in) throws Exception {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    decrypt(in, outputStream);
    return outputStream;
  }
  
  /** 
   * Buffered-Decryption of incoming Stream into outgoing Stream
   */
  @Override
  public synchronized void decrypt(InputStream in, OutputStream out) throws Exception {
    testDecryptionCypher();
    
    byte[] buf = new byte[255];
    InputStream is;
    is = new CipherInputStream(in, dcipher);

    /*
     * Die ersten n bytes abholen ... die stammen vom encryptor und werden beim decryptieren ignoriert
     */
    try {
      // Skips the random prefix the encrypter wrote. These bytes come out of the cipher stream
      // already decrypted, so the count is in plaintext bytes.
      AutoRandomBytes autoSeed = new AutoRandomBytes(numberOfRandomBytes);
      autoSeed.readSeedBytes(is);

      for (int numRead = is.read(buf); numRead > 0; numRead = is.read(buf)) {
        out.write(buf, 0, numRead);
      }
    } finally {
      // Both streams are closed even when reading fails, including the caller's output stream.
      out.close();
      is.close();
    }
  }
  
  /**
   * doFinal with no input ends any unfinished operation and returns the cipher to the state of its
   * last init. If that throws, both ciphers are rebuilt from the key and init vector.
   */
  private synchronized void testDecryptionCypher() throws Exception {
    try {
      dcipher.doFinal();
    } catch( Throwable t) {
      reinitializeCiphers();
    }
  }

  private synchronized void testEncryptionCypher() throws Exception {
    try {
      ecipher.doFinal();
    } catch( Throwable t) {
      reinitializeCiphers();
    }
  }

  @Override
  public ByteArrayOutputStream encrypt(InputStream in) throws Exception {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    encrypt(in, outputStream);
    return outputStream;
  }
  
  @Override
  public synchronized void encrypt(InputStream in, OutputStream out) throws Exception {
    testEncryptionCypher();
    
    CipherOutputStream cipherOut = new CipherOutputStream(out, ecipher);
    try {
      // The random bytes pass through the cipher stream, so they are encrypted ahead of the data.
      // With a count above zero, CBC chaining makes the same input give different ciphertext each
      // time.
      AutoRandomBytes autoSeed = new AutoRandomBytes(numberOfRandomBytes);
      autoSeed.writeSeedBytesToStream(cipherOut);
      
      byte[] buf = new byte[255];
      for (int numRead = in.read(buf); 0 <= numRead; numRead = in.read(buf)) {
        cipherOut.write(buf, 0, numRead);
      }
    } finally {
      // the cipher stream writes its final block on close, so it must be closed before the target stream
      cipherOut.close();
      out.close();
    }
  }

  /** 
   * generate new SecretKey
   * 
   *  !!  Extract and put into resources-fold using saveKey2Stream() below ;)
   */
	public static SecretKey generateKey() throws IOException  {
	  SecretKey key = null;
		try {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(256);
			key = generator.generateKey();
		}
		catch(NoSuchAlgorithmException e) {
			// Only a missing AES algorithm ends up here, and it is reported as an IOException.
			throw new IOException("Unable to generate AES Secret Key");
		}
		return key;
	}
  
  public static SecretKey loadKeyFromStream(InputStream stream) throws Exception {

    // The whole stream is taken as the raw key, so the key length is whatever the stream holds,
    // e.g. 32 bytes for a key from generateKey.
    byte[] rawKey = IOUtils.toByteArray(stream);
    
    SecretKey key = new SecretKeySpec(rawKey, "AES");
    
    return key;
  }

	/**
	 * Write a SecretKey to a stream and close the stream
	 */
  public static void saveKey2Stream(SecretKey key, OutputStream stream) throws Exception {
    // Only the raw key bytes are written, which is the format loadKeyFromStream reads back.
    byte[] raw = key.getEncoded();
    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

    byte[] rawkey = skeySpec.getEncoded();
    stream.write( rawkey );
    stream.close();
  }

  @Override
  public void setNumberOfRandomBytes( int num ) {
    this.numberOfRandomBytes = num;
  }
}
