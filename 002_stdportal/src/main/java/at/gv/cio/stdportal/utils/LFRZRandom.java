package at.gv.cio.stdportal.utils;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class generates cryptographic random numbers
 */
public final class LFRZRandom {
	
	private static final LFRZRandom INSTANCE = new LFRZRandom();
	
	private static final String DEFAULT_ALGORITHM = "SHA1PRNG";
	private static final String DEFAULT_PROVIDER = "SUN";
	private static final Long RESEED_THRESHOLD = (long)Math.pow(2, 18);
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final String LETTERS_FIGURES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	
	private SecureRandom rand;
	private AtomicLong bytes;
	
	/**
	 * Returns an instance of this secure random class
	 *  
	 * @return an instance of this secure random class
	 */
	public static final LFRZRandom getInstance() {
		return INSTANCE;
	}
	
	// Singleton
	private LFRZRandom() {
		try {
			this.bytes = new AtomicLong(0);
			recreateRandomInstance();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void recreateRandomInstance() throws NoSuchAlgorithmException, NoSuchProviderException {
		this.rand = SecureRandom.getInstance(DEFAULT_ALGORITHM, DEFAULT_PROVIDER);
		// Generate seed immediately
		rand.nextBytes(new byte[0]);
	}
	
	// reseeds the generator once the number of consumed bytes reaches the threshold
	private void reseed(int byteCount) {
		if (this.bytes.addAndGet(byteCount) >= RESEED_THRESHOLD) {
			rand.setSeed(rand.generateSeed(55));
			bytes.set(0);
		}
	}
	
	public void nextBytes(byte[] buf) {
		reseed(buf.length);
		rand.nextBytes(buf);
	}
	
	public int nextInt() {
		reseed(4);
		return rand.nextInt();
	}

	public int nextInt(int n) {
		reseed(4);
		return rand.nextInt(n);
	}
	
	public float nextFloat() {
		reseed(4);
		return rand.nextFloat();
	}
	
	public boolean nextBoolean() {
		reseed(1);
		return rand.nextBoolean();
	}
	
	public double nextDouble() {
		reseed(8);
		return rand.nextDouble();
	}
	
	public long nextLong() {
		reseed(8);
		return rand.nextLong();
	}
	
	/**
	 * Generates a Base64 encoded ID of the given length
	 * 
	 * @param keyLength length of the ID
	 * @return the random Base64 ID
	 */
	public String generateBase64Id(int keyLength) {
		int length = keyLength * 6 / 8 + 1;	// Every character hides six bits
		byte[] buf = new byte[length];
		nextBytes(buf);
		return Base64.getEncoder().encodeToString(buf).substring(0, keyLength);
	}
	
	/**
	 * Generates an XML name of the given length, starting with a letter
	 * 
	 * @param nameLength length of the name
	 * @return the random XML name
	 */
	public String generateXmlName(int nameLength) {
		StringBuffer sb = new StringBuffer();
		sb.append(LETTERS.charAt(nextInt(LETTERS.length())));
		for(int i=1; i<nameLength; i++) {
			sb.append(LETTERS_FIGURES.charAt(nextInt(LETTERS_FIGURES.length())));
		}
		return sb.toString();
	}

}
