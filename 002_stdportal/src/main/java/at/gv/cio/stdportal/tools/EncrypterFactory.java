package at.gv.cio.stdportal.tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Factory for creating the correct Encrypter depending of the secret key stored in the inputstream provided.
 *
 */
public class EncrypterFactory {

	private int randomBytesNumber;
	
	private static EncrypterFactory defaultEncrypterFactory = new EncrypterFactory(0);
		
	public EncrypterFactory(int randomBytesNumber) {
		this.randomBytesNumber = randomBytesNumber;
	}

	public static EncrypterFactory getDefault() {
		return defaultEncrypterFactory;
	}

	/**
	 * Create the correct implementation of the Encrypter depending on the length of the secret key stored in the inputstream provided.
	 * @param inpstream inputstream with the secret key
	 * @param initVector optional parameter for specifing the initialization vector for the encrypter. if not needed set to null
	 * @return encrypter with secretkey loaded.
	 * @throws Exception 
	 */
	public final Encrypter create(InputStream inpstream, String initVector) throws Exception{
		byte [] streamAsArray = IOUtils.toByteArray(inpstream);
		Encrypter enc;
		try{
			if(streamAsArray.length == 32){
				//256 bit key -> AES
				InputStream stream = new ByteArrayInputStream(streamAsArray); 
				enc = new AES256Encrypter(stream, initVector);
				enc.setNumberOfRandomBytes(randomBytesNumber);
				return enc;
			}else{
				//assume TripleDes as default
				InputStream stream = new ByteArrayInputStream(streamAsArray); 
				enc = new TripleDesEncrypter(stream, initVector);
				enc.setNumberOfRandomBytes(randomBytesNumber);
				return enc;
			}
		}catch(Exception ex){
			throw ex;
		}			
		
	}
	

}
