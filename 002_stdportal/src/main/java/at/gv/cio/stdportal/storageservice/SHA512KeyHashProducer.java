/*
 * Derives a storage key hash by SHA-512 hashing the key's UTF-8 bytes once, then rehashing the
 * digest the configured number of times and Base64 encoding the final 64 bytes.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.tools.StringTools;

import java.security.MessageDigest;

public class SHA512KeyHashProducer implements EncryptingStroageKeyHashProducer {
	private final int iterations;
	
	public SHA512KeyHashProducer(int iterations) {
		this.iterations = iterations;
	}
	
	public final int getIterations() {
		return iterations;
	}
	
	public String getKeyHash(String key) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-512");
		} catch( Exception igored) {
			throw new RuntimeException("Internal Error - Unable to obtain a MessageDigestInstance for SHA-512", igored);
		}
				
		md.reset();
		byte[] input;
		try {
			input = md.digest(key.getBytes("UTF-8"));
		} catch(Exception ignored) {
			throw new RuntimeException("Internal Error - UTF-8 not available");
		}
		
		// Each pass hashes the previous digest: iterations 0 gives one SHA-512 in total,
		// iterations 2 gives three, and a negative count behaves like 0.
		for (int i = 0; i < getIterations(); i++) {
			md.reset();
			input = md.digest(input);
		}
		return StringTools.encodeBase64(input);
	}
	
}
