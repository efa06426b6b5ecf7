/*
 * Proxies an HTTP exchange while holding the request body, the response body, or both, fully in
 * memory instead of streaming them through. Each body is read once, on first access, and cached,
 * so later getter calls return the same array. The overridden copy methods take the buffered path
 * when its flag is set and otherwise fall back to the parent's streaming copy. The request buffer
 * is filled from the client's input stream and replayed to the server connection. The response
 * buffer collects the server's input stream and then its error stream before it is written to the
 * client.
 */
package at.gv.cio.stdportal.http.proxy;

import at.gv.cio.stdportal.http.cookiehandler.HttpProxyCookieHandler;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.CopyStreamTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BufferingHttpProxy extends StatisticHttpProxy {
	/**
	 * Cache of the client request body; null until getBufferedRequestStream first fills it.
	 */
	private byte[] bufferedRequestStream;
	/**
	 * Cache of the server reply, holding the input-stream body followed by any error-stream body;
	 * null until first read.
	 */
	private byte[] bufferedResponseStream;
	private boolean bufferRequest = true;
	private boolean bufferResponse = true;
	
	public BufferingHttpProxy(
				HttpServletRequest request,
				HttpServletResponse response, 
				String targetUrl, 
				HttpProxyUrlConnectionHandler proxyHttpConnectionHandler, 
				ProxyUrlRewriter proxyUrlRewriter, 
				HttpProxyHeaderMasker4Server masker, 
				PvpLogger logger,
				HttpProxyCookieHandler hpHandler,
				int maxContentLogKb,
				HttpProxySecureCookieDecider secureCookieDecider) {
		
		// Delegates with both request and response buffering switched on.
		this(	request,
				response, 
				targetUrl, 
				proxyHttpConnectionHandler, 
				proxyUrlRewriter, 
				masker,
				logger,  
				hpHandler,
				true,
				true,
				maxContentLogKb,
				secureCookieDecider
				);
	}
	
	public BufferingHttpProxy(
				HttpServletRequest request,
				HttpServletResponse response, 
				String targetUrl,
				HttpProxyUrlConnectionHandler proxyHttpConnectionHandler,
				ProxyUrlRewriter proxyUrlRewriter,
				HttpProxyHeaderMasker4Server masker,
				PvpLogger logger,
				HttpProxyCookieHandler cHandler,
				boolean bufferRequest,
				boolean bufferResponse,
				int maxContentLogKb,
				HttpProxySecureCookieDecider secureCookieDecider) {
				
		super(	request,
				response, 
				targetUrl, 
				proxyHttpConnectionHandler, 
				proxyUrlRewriter,
				masker,
				logger,
				cHandler,
				maxContentLogKb,
				secureCookieDecider
				);
		
		this.bufferRequest = bufferRequest;
		this.bufferResponse = bufferResponse;
	}
	
	
	@Override
	public boolean copyRequestStreamsToServer() throws Exception {
		// Returns true on the buffered path whether or not any bytes were actually sent.
		if (bufferRequest) {
			copyBufferedRequestTo(getHttpUrlConnection());
			return true;
		} else {
			return super.copyRequestStreamsToServer();
		}
	}
	
	
	
	public void copyBufferedRequestTo(HttpURLConnection urlConnection)
			throws Exception {
		
		// With an empty buffer, doOutput is left unset and no output stream is opened, so the
		// request goes out without a body.
		if (getBufferedRequestStream().length>0) {
			this.info("about to copy the bufferd request stream to server....");
			
			// Must come before getOutputStream, which HttpURLConnection rejects with a
			// ProtocolException when output is not enabled.
			urlConnection.setDoOutput(true);
			OutputStream os = urlConnection.getOutputStream();
			InputStream bufRequestIs = new ByteArrayInputStream(getBufferedRequestStream());
			this.createCopyStreamTool().copyStreams(bufRequestIs, os);
			//close streams
			os.close();
			bufRequestIs.close();
		} else {
			this.info("request will no be copied to server, because buffer size is 0");
	
		}
	}



	public byte[] getBufferedRequestStream() {
		// Buffers on the first call only, because the client stream is closed after that read and
		// cannot be read again.
		if (this.bufferedRequestStream==null) {
			createBufferdRequestStream();
		}
		return bufferedRequestStream;
	}



	public void createBufferdRequestStream() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			if (null!=this.getClientRequestInputStream()) {
				
				try {
					//copy the client request stream into a local buffer
					this.info("about to copy urlConnection.inputStream to buffer....");
					// Reads the whole client body into memory before anything is sent to the
					// server.
					this.createCopyStreamTool().copyStreams(this.getClientRequestInputStream(), bos);
					this.getClientRequestInputStream().close();
					// Assigned only after a complete copy; if the copy throws, the exception is
					// logged and the field keeps its previous value.
					bufferedRequestStream = bos.toByteArray();
				} catch (Exception e) {
					this.info("Exception occured while buffering the request input stream", e);
				} 
				
			}
		} catch (IOException e1) {
			// An IOException from getClientRequestInputStream itself lands here rather than in the
			// inner handler.
			this.info("Request stream for " + this.getTargetUrl() + " can not be read. (" + e1.getMessage() + ')');
		} finally {
			try {
				bos.close();
			} catch (IOException e2) {
				this.fatal("Exception while closing ByteStream!!!", e2);
			}
		}
	}
	
	
	/**
	 * Copy response inputstream from server to client response outputstream. 
	 * If response buffering is enabled, {@link #copyBufferedResponseStreamsToClient()} is used.
	 */
	@Override
	public int copyResponseStreamsToClient() throws Exception {
		if (bufferResponse) {
			return copyBufferedResponseStreamsToClient();
		} else {
			return super.copyResponseStreamsToClient();
		} 
		
	} 
	
	public int copyBufferedResponseStreamsToClient() throws Exception {
		
		// The first getter call reads the server reply; the second call, at the return, reuses the
		// cached array.
		ByteArrayInputStream bis = new ByteArrayInputStream(this.getBufferedServerResponseStream());
		try {
			this.createCopyStreamTool().copyStreams(bis, this.getResponse().getOutputStream());
			this.getResponse().getOutputStream().close(); //once all streams are written, close the output stream
		} finally {
			bis.close();
		}
		// Returns the byte count written, e.g. a 2048-byte body returns 2048.
		return this.getBufferedServerResponseStream().length;
	}
	
	public byte[] getBufferedServerResponseStream() throws Exception {
		if (bufferedResponseStream==null) {
			createBufferedResponseStream();
		}
		return bufferedResponseStream;
	}
	
	protected void createBufferedResponseStream() throws Exception{
		 // Stores the combined result in the cache field that getBufferedServerResponseStream
		 // checks.
		 bufferedResponseStream = createBufferedResponseStream(this.getHttpUrlConnection(), this);
	}
	
	/**
	 * Reads the whole server reply into one byte array, logging through the given logger user,
	 * whose logger and name also go to each CopyStreamTool along with the content log limit.
	 */
	public byte[] createBufferedResponseStream(HttpURLConnection httpUrlConnection, AbstractLoggerUser loggerUser) throws Exception {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
		
		
			try {
				// HttpURLConnection's getInputStream throws an IOException for error statuses such
				// as 404; that is caught below and treated as normal, so the error stream is read
				// next.
				if (null!=httpUrlConnection.getInputStream()) {
					
					try {
						//temporary copy url-connection to a local buffer so that it can be reviewed before transfer to the client
						loggerUser.info("about to copy urlConnection.inputStream to buffer....");
						CopyStreamTool cs = new CopyStreamTool(loggerUser.getLogger(), 
																loggerUser.getLoggerName(), 
																this.getMaxContentLogKb());
						cs.copyStreams(httpUrlConnection.getInputStream(), bos);
						httpUrlConnection.getInputStream().close();
						
					} catch (Exception e) {
						loggerUser.info("Exception occured while buffering the target server input stream", e);
					} 
					
				}
			} catch (IOException e1) {
				loggerUser.info("URL-Connection for " + httpUrlConnection.getURL().toExternalForm() + " : Input stream can not be read (" + e1.getMessage() + ')');
				loggerUser.debug("No input stream for " + httpUrlConnection.getURL().toExternalForm() + ". Generaly it is OK if there is no input stream! See following stack trace for details", e1);
			} 
			
			// For a 404 reply the input-stream step failed, and the error page is copied here; for
			// a successful reply getErrorStream returns null and this block is skipped.
			if (null!=httpUrlConnection.getErrorStream()) {
				try {
					//temporary copy the error stream to a local buffer so that it can be reviewed before transfer to the client
					loggerUser.info("about to copy urlConnection-error-Stream to buffer....");
					CopyStreamTool cs = new CopyStreamTool(loggerUser.getLogger(), 
															loggerUser.getLoggerName(), 
															this.getMaxContentLogKb());
					// Appends to the same buffer, so if both streams yield data the result is
					// their concatenation, input first.
					cs.copyStreams(httpUrlConnection.getErrorStream(), bos);
					httpUrlConnection.getErrorStream().close();
					
				} catch (Exception e) {
					loggerUser.info("URL-Connection for " + httpUrlConnection.getURL().toExternalForm() + " : Error stream can not be read (" + e.getMessage() + ')');
					loggerUser.debug("Exception while reading error stream...",e);
				} 
			}
			
			// If neither stream could be read, this returns an empty array rather than null.
			return bos.toByteArray();
			
		} finally {
			bos.close();
		}
	}
	
	
	

}
