/*
 * Base for per-request workers that hold the request, response and servlet context and run the
 * subclass transaction when service is called. It also converts strings to and from Base64 text
 * through a supplied Encrypter, and takes its logger from the context the subclass returns.
 */
package at.gv.cio.stdportal.applications;

import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.Encrypter;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.transaction.TransactionContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractServletWorker extends AbstractLoggerUser implements ServletWorker {
	private HttpServletRequest req = null;
	private HttpServletResponse res = null;
	private ServletContext servletContext = null;	

	public AbstractServletWorker(HttpServletRequest request, HttpServletResponse response, ServletContext ctx) {
		req = request;
		res = response;
		servletContext = ctx;

		// This runs from the constructor, so an override executes before the subclass's own fields
		// are initialised; the returned value is discarded.
		initTransaction();

	}
	
	@Override
	public void service() throws ServletException {
		serviceTransaction();
	}

	protected abstract void serviceTransaction() throws ServletException;

	protected TransactionContext initTransaction(){
		return null;
	}


	protected HttpServletRequest getRequest() {
		return req;
	}

	protected HttpServletResponse getResponse() {
		return res;
	}

	protected ServletContext getServletContext() {
		return servletContext;
	}
	
	protected String decryptWord(String encryptedWord,Encrypter encrypter) throws Exception
	{
		// The input must be Base64 text. The decoded bytes are decrypted, and the result is turned
		// into a String using the platform default charset.
		byte[] byteStream = StringTools.decodeBase64ToBytes(encryptedWord);
		ByteArrayInputStream iStream = new ByteArrayInputStream(byteStream);
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();
		
		try {
			encrypter.decrypt(iStream, oStream);
			String word = oStream.toString();
			return word;
		}
		finally {
			iStream.close();
			oStream.close();
		}
	}

	protected String encryptWord(String word,Encrypter encrypter) throws Exception
	{
		// getBytes uses the platform default charset, matching the toString in decryptWord, so a
		// round trip keeps text only when both run under the same charset.
		ByteArrayInputStream stream = new ByteArrayInputStream(word.getBytes());
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();
		
		try {
			encrypter.encrypt(stream, oStream);
			return StringTools.encodeBase64(oStream.toByteArray());
		}
		finally  {
			stream.close();
			oStream.close();
		}
	}
	
	@Override
	public PvpLogger getLogger() {
		// Depends on the subclass's getContext, so a null context fails here.
		return getContext().getLogger();
	}

	

}
