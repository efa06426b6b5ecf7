/*
 * Writes, reads and checks an encrypted cookie that carries a DebugTicketCookie. Writing runs
 * create, check, Java-serialize, encrypt with the injected Encrypter, encode as a cookie0 value
 * and add to the response. Reading runs the same steps in reverse: look up the cookie by the
 * configured name, decode, decrypt, deserialize against a class whitelist, and optionally check
 * timeout and secret text. The four fields are set once in the constructor and never changed.
 * Failures are mapped to DebugCookieException subtypes.
 */
package at.gv.cio.stdportal.logging.debugTicket;

import at.gv.cio.stdportal.tools.Encrypter;
import at.gv.cio.stdportal.tools.net.CookieTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DebugTicketCookieHandler
 {
	
	private Encrypter encrypter;
	/**
	 * Expected secret text; it is copied into each new cookie and compared on every check.
	 */
	private String 	  secretText;
	/**
	 * Ticket lifetime in minutes, counted from the cookie timestamp; it must be above zero or
	 * every check fails.
	 */
	private int		timeOutMin;
	private String cookieName;
	
	
	public DebugTicketCookieHandler(Encrypter encrypter,String secretText, int timeout, String debugTicketCookieName) {
		this.encrypter = encrypter;
		this.secretText = secretText;
		this.timeOutMin = timeout;
		this.cookieName = debugTicketCookieName;
	}

	/**
	 * Creates a new Debug Ticket Cookie, serialize, encrypt and add to the http response
	 * @param response the HttpResponse to add the new Cookie
	 * @return The new DebugTicketCookie
	 * @throws DebugCookieException 
	 * @throws DebugCookieTimeoutException 
	 */
	public DebugTicketCookie addDebugTicketCookie(HttpServletResponse response) throws DebugCookieException {
		try
		{	
			DebugTicketCookie debugTicketCookie = createDebugTicketCookie();
			String encodedCookie = encrypt (debugTicketCookie);
			Cookie cookie = new Cookie(getCookieName(), encodedCookie);
			// A negative max age makes this a browser-session cookie. Path "/" sends it with every
			// request on the host and must match the path used when removing it.
			cookie.setMaxAge(-1);
			cookie.setPath("/");
			response.addCookie (cookie);
			return debugTicketCookie;
		}
		catch(DebugCookieTimeoutException e)
		{
			// A timeout is passed on unwrapped. Every other failure, including a secret mismatch
			// or a non-positive timeout found while creating, becomes
			// DebugTicketCookieInvalidEncryptionException.
			throw e;
		}
		catch(Exception e)
		{
			throw new DebugTicketCookieInvalidEncryptionException
				("Unable to add debug ticket cookie to request", e);
		}
	}

	public void removeDebugTicketCookie(DebugTicketCookie cookie, HttpServletRequest request, HttpServletResponse response) throws DebugCookieException 
	{
		Cookie c = getJavaCookieForRequest(request);
		// With no cookie in the request, nothing is deleted and no header is written.
		if (c == null) {
			return;
		}
		// Max age 0 tells the browser to delete the cookie; without the same path "/" the browser
		// would keep the original.
		c.setMaxAge(0);
		c.setPath("/");
		response.addCookie(c);
	}

	public DebugTicketCookie fetchAndCheckDebugTicketCookie(HttpServletRequest request) throws DebugCookieException {
		DebugTicketCookie cookie =  fetchDebugTicketCookieWithoutCheck(request);
		// A request without the cookie yields null, not an exception; only a present cookie is
		// checked.
		if (cookie != null) {
			checkCookie (cookie);
		}
		return cookie;

	}

	/** 
	 * Reads and decrypts the debug ticket cookie of the request without checking it.
	 * @return the cookie, or null if the request has none
	 */
	public DebugTicketCookie fetchDebugTicketCookieWithoutCheck(HttpServletRequest request) 
			throws DebugCookieCantDeserializeException, DebugTicketCookieInvalidEncryptionException 
	{
		Cookie c = getJavaCookieForRequest(request);
		if (c == null) {
			return null;
		}
		
		
		String cookieValue = c.getValue();
		return decrypt(cookieValue);
	}
	
	public Cookie getJavaCookieForRequest(HttpServletRequest request) {
		Cookie c = CookieTools.getCookieByName(request, getCookieName());
		return c;
	}
	
	protected  DebugTicketCookie createDebugTicketCookie() throws DebugCookieException {
		DebugTicketCookie cookie = new DebugTicketCookie();
		cookie.setTimestamp(new Date());
		cookie.setSecretText(getSecretText());
		cookie.createSeed();
		cookie.createTicketId();
		// The fresh cookie is validated against the handler's own settings, so a timeOutMin of 0
		// or less makes creation fail.
		checkCookie(cookie);
		return cookie;
	}
	
	/** 
	 * decrypt a cookie
	 *   
	 * @param encodedString the encrypted cookie value of the type cookie0
	 * @return the decrypted DebugTicketCookie
	 */
	public DebugTicketCookie decrypt (
			String encodedString)
					throws DebugCookieCantDeserializeException, DebugTicketCookieInvalidEncryptionException {

		byte[] encryptedCookie;
		try {
			// Turns the cookie0 text back into encrypted bytes; an encoding failure is reported as
			// a deserialization error.
			encryptedCookie = CookieTools.convertCookie0ValueToByteArray(encodedString);
		} catch (UnsupportedEncodingException e) {
			throw new DebugCookieCantDeserializeException("Unexpected exception occured while decrypting debug ticket cookie!", e);			
		}

		// Decrypts first, then deserializes; no timeout or secret check happens here.
		DebugTicketCookie cookie = deserializeCookie(decryptCookie(encryptedCookie));
		return cookie;
	}



	/** Serializes, Encrypt and build a cookie value of the type cookie0 
	 */
	public String encrypt(DebugTicketCookie cookie) throws DebugCookieException {

		// Mirrors decrypt in reverse order: serialize, encrypt, then encode as cookie0 text.
		byte[] encryptedCookie = encryptCookie(serializeCookie(cookie));
		
		try {
			return CookieTools.convertToCookie0Value (encryptedCookie);
		} catch (UnsupportedEncodingException e) {
			throw new DebugCookieException("Unable to create an encrypted coodie0 value! Internal Error! See stacktrace for details!", e);
		}
	}

	
	/**
	 * 
	 * @param cookie The Debug Ticket Cookie that should be serialized
	 * @return a byte array containing the serialized DebugTicketCookie
	 * @throws DebugCookieException
	 */
	protected byte[] serializeCookie(DebugTicketCookie cookie) throws DebugCookieException {
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream (bos);
			oos.writeObject (cookie);
			// Closing the object stream flushes its buffer, so it must happen before toByteArray
			// or the bytes could be cut short.
			oos.close();
			bos.close();
			return bos.toByteArray();
		}
		catch(Exception e)
		{
			throw new DebugCookieException ("Unexpected Exception while serialization");
		}
	}
	
	/**
	 * @param serialisedSessionCookie a byte array containing a serialized DebugTicketCookie
	 * @return the deserialized cookie
	 * @throws DebugCookieCantDeserializeException
	 */
	protected DebugTicketCookie deserializeCookie(byte[] serialisedSessionCookie)
	        throws DebugCookieCantDeserializeException
	{
	        try
	        {
	                ByteArrayInputStream bis = new ByteArrayInputStream(serialisedSessionCookie);
	                ObjectInputStream ois = new ObjectInputStream(bis) {
	                	@Override
	                	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	                		String name = desc.getName();
	                		// Only DebugTicketCookie and java.util.Date can be resolved. Strings
	                		// are written as string records and never reach resolveClass. A new
	                		// field of any other class or array type must be added here, or
	                		// cookies carrying it fail to deserialize.
	                		if (!DebugTicketCookie.class.getName().equals(name) && !Date.class.getName().equals(name)) {
	                			throw new InvalidClassException(name, "Unexpected class in debug ticket cookie");
	                		}
	                		return super.resolveClass(desc);
	                	}
	                };
	                // If the top-level object is a Date, the cast throws ClassCastException, which
	                // the catch maps like any other failure.
	                DebugTicketCookie cookie = (DebugTicketCookie)ois.readObject();
	                ois.close();
	                
	                bis.close();
	                return cookie;
	        }
	        catch (Exception e)
	        {
	                throw new DebugCookieCantDeserializeException ("Can not deserialize decrypted cookie", e);
	        }
	}
	
	
	/**
	 * Check a DebugTicketCookie
	 * @param cookie the cookie
	 * @throws DebugCookieTimeoutException
	 */
	protected void checkCookie(DebugTicketCookie cookie) throws DebugCookieException {
		// Timeout is checked first, so an expired cookie reports DebugCookieTimeoutException even
		// if its secret text also differs.
		checkTimeOut(cookie);
		checkSecretText(cookie);
		
	}
	
	protected void checkSecretText(DebugTicketCookie cookie) throws DebugCookieException {
		// A mismatch throws the base DebugCookieException, not a subtype.
		if (!cookie.getSecretText().equals(getSecretText()))
			throw new DebugCookieException (
					"Invalid Debug Ticket Cookie! SecretText does not match!");
	}

	protected void checkTimeOut (DebugTicketCookie cookie) throws DebugCookieException {
		long  timestamp = cookie.getTimestamp().getTime();
		long currentTime = System.currentTimeMillis();
		
		int sessionTimeOut = getTimeOutMin();
		// A non-positive timeout is treated as a configuration failure, not as "never expires".
		if(sessionTimeOut<= 0) 
			throw new DebugCookieException("Unable to determinate session time out for (" + sessionTimeOut +")");
			
		//TimeOutInMilliseconds
		long sessionTimeOutInMilis = sessionTimeOut* 60* 1000;
		
		// With timeOutMin 30 the window is 30*60*1000 = 1,800,000 ms. A cookie stamped at T is
		// accepted up to T+1,800,000 inclusive and rejected afterwards, and the message names that
		// instant.
		if(timestamp + sessionTimeOutInMilis < currentTime)
			throw new DebugCookieTimeoutException("Debug-Ticket-Cookie Timeout. Debug-Ticket-ID " + cookie.getTicketId() + " is invalid since " + new Date(timestamp + sessionTimeOutInMilis));
	}
	
	
	protected byte[] decryptCookie(byte[] encryptedSessionCookie)
	throws DebugTicketCookieInvalidEncryptionException
	{
		try
		{
			ByteArrayInputStream inputStream =
				new ByteArrayInputStream (encryptedSessionCookie);
			ByteArrayOutputStream outputStream =
				new ByteArrayOutputStream (encryptedSessionCookie.length);
			
			try
			{
				encrypter.decrypt(inputStream, outputStream);
				return outputStream.toByteArray();
			}
			finally
			{
				inputStream.close();
				outputStream.close();
			}
		}
		catch(Exception e)
		{
			// Any exception from the Encrypter or the streams is reported as an encryption
			// problem.
			throw new DebugTicketCookieInvalidEncryptionException ("Exception while decrypting session cookie",e);
		}
	}

	protected byte[] encryptCookie(byte[] serializedSessionCookie)
	throws DebugTicketCookieInvalidEncryptionException
	{
		try
		{
			ByteArrayInputStream inputStream = new ByteArrayInputStream (serializedSessionCookie);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream (serializedSessionCookie.length);
			
			try
			{
				// Uses the same injected Encrypter whose decrypt call decryptCookie relies on to
				// reverse this step.
				encrypter.encrypt (
						inputStream, 
						outputStream);
						
				return outputStream.toByteArray();
			}
			finally
			{
				inputStream.close();
				outputStream.close();
			}
		}
		catch(Exception e)
		{
			throw new DebugTicketCookieInvalidEncryptionException ("Unable to encrypt session cookie!", e);
		}
	}
	
	
	
	protected Encrypter getEncrypter() {
		return encrypter;
	}

	protected String getSecretText() {
		// Used both when creating and when checking, so overriding it changes both sides together.
		return secretText;
	}

	//----------------------------------------------------------------------
	// Getters
	//----------------------------------------------------------------------
	

	public int getTimeOutMin() {
		// checkTimeOut reads the lifetime through this getter, so a subclass override changes
		// expiry.
		return timeOutMin;
	}
	
	public String getCookieName() {
		// Used for both lookup and writing, so an override changes which cookie is read and
		// written.
		return cookieName;
	}


}
