package at.gv.cio.stdportal.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.SecretKey;

/**
 * Simple encrypter interface for common en/decryption operations
 *
 */
public interface Encrypter {

	/**
	 * Returns the encryption key which is currently in use.
	 * Useful if the encrypter is instantiated with a random secret key which shall be saved to avoid regeneration
	 * @return the secret key used
	 */
	public SecretKey getSecretKey();
	
	/**
	 * Decrypts data from a inputstream.
	 * The decryption is initialized with the value set by setNumberOfRandomBytes() prior this call
	 * @param encryptedData the encrypted data
	 * @return an BA output stream containing the decrypted data
	 * @throws Exception 
	 */
	public ByteArrayOutputStream decrypt(InputStream encryptedData) throws Exception;
	
	/**
	 * Decrypts data from a inputstream into an outputstream.
	 * The decryption is initialized with the value set by setNumberOfRandomBytes() prior this call
	 * @param encryptedData the encrypted data
	 * @param out the outputstream the decrypted data will be written to
	 * @throws Exception 
	 */
	public void decrypt(InputStream encryptedData, OutputStream out) throws Exception;

	/**
	 * Encrypts data from a inputstream.
	 * The encryption is initialized with the value set by setNumberOfRandomBytes() prior this call
	 * @param clearData the data to be encrypted
	 * @return an BA output stream containing the encrypted data
	 * @throws Exception 
	 */
	public ByteArrayOutputStream encrypt(InputStream clearData) throws Exception;
	
	/**
	 * Encrypts data from a inputstream into an outputstream.
	 * The encryption is initialized with the value set by setNumberOfRandomBytes() prior this call
	 * @param clearData the data to be encrypted
	 * @param out the outputstream the encrypted data will be written to
	 * @throws Exception 
	 */
	public void encrypt(InputStream clearData, OutputStream out) throws Exception;

	/**
	 * The size of the random bytes used by the encryption. 
	 * These random bytes will be added as a prefix to encrypted data
	 * @param randomBytes
	 */
	public void setNumberOfRandomBytes(int randomBytes);
	
}
