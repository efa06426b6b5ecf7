/*
 * Serves static files for a servlet request. service resolves the request URI to a file path,
 * checks that the path lies inside an allowed base directory and reads the whole file. It then
 * answers either 304 for an unchanged browser copy, or 200 with content type, length,
 * Last-Modified and ETag headers. Subclasses supply the favicon path, the host-specific and custom
 * base directories, and the 404 and 500 pages. Lookup order is the host-specific directory, then
 * the custom directory, then the web application root. The response code and byte count are kept
 * in fields that callers can read after service returns.
 */
package at.gv.cio.stdportal.http;

import at.gv.cio.stdportal.common.Constants;
import at.gv.cio.stdportal.logging.NamelessLogger;
import at.gv.cio.stdportal.tools.CopyStreamTool;
import at.gv.cio.stdportal.tools.FileUtils;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.FastHttpDateFormat;
import at.gv.cio.stdportal.tools.net.ImageIOUtils;
import at.gv.cio.stdportal.tools.net.MIMEMapping;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractResourceServletWorker {
	
	private HttpServletRequest request;
	private HttpServletResponse response;
	private ServletContext servletContext;
	private NamelessLogger logger;		
	/**
	 * Stays -1 unless service records 304, 200 or 500; a 404 page or a socket timeout while
	 * writing leaves it unchanged.
	 */
	private int sendedResponseCode = -1;
	/**
	 * Set to the file length just before the body is written, so it holds that length even if
	 * writing then times out.
	 */
	private int sendedMessageBytes = -1;
	
	public AbstractResourceServletWorker(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext, NamelessLogger logger) {
		this.request = request;
		this.response = response;
		this.servletContext = servletContext;
		this.logger = logger;		
	}
	
	public abstract String getFavIconPath();
	public abstract String getCustomResourcePath();
	public abstract String getHostSpecificResourcePath();
	public abstract void writeErrorPage404();
	public abstract void writeErrorPage500();
	
	public void service() {
		try {
			getLogger().info("serving public resource with resourceservlet");			
			HttpServletRequest request = getRequest();
			String contextPath = request.getContextPath();
			String uri = getUriWithoutPathParameters(request);
			// A request for /favicon.ico is resolved through the subclass's favicon path; every
			// other URI is resolved as given.
			String requiredRealPath = getRequiredPathForResource( (uri.equals("/favicon.ico") ? getFavIconPath(): uri));
			getLogger().info("object dn is null, verifying context path (" + contextPath + ") --> " + requiredRealPath);
			if (!isSecurityIntactForFile(requiredRealPath)) {
				getLogger().error("ACCESS TO RESSOURCE DENIED: Attemped to access resource which is outside of resource directory - path: " + requiredRealPath);
				// This generic exception lands in the Throwable handler below, which records 500
				// and writes the 500 page.
				throw new Exception("Attemped to access resource which is outside of resource directory");
			} else {
				getLogger().info("security is intact for required path");
				// The whole file is read before the conditional check, so a missing file yields a
				// 404 even when the request carries If-Modified-Since.
				byte[] buf = getResourceFromPath(requiredRealPath);
				Date lastModifiedDate = getLastModifiedFromPath(requiredRealPath);
				String mimeType = getMimeType(request, buf, requiredRealPath);
				String ifModifiedSinceStr = request.getHeader("If-Modified-Since");
				if (null != ifModifiedSinceStr) {
					if (getLogger().isDebugEnabled()) getLogger().debug("handling modification - caching of browser");
					// Only an unchanged resource short-circuits with an empty 304; a modified or
					// unparsable date falls through to a full response.
					if (!isModified(ifModifiedSinceStr, lastModifiedDate)) {
						getLogger().debug("not modified");
						getResponse().setStatus(304);
						setSendedResponseCode(304);
						return;
					} 	
				}
				if (null == mimeType) {
					getLogger().error("No mime-time found for " + uri + "! Using default mime type text/plain");
					mimeType = "text/plain";
				}
				
				getResponse().setContentLength(buf.length);
				setSendedMessageBytes(buf.length);
				getResponse().setContentType(mimeType);
				String webDate = FastHttpDateFormat.getDate(lastModifiedDate);
				getResponse().setHeader("Last-Modified", webDate);
				// The ETag is the quoted Last-Modified string, so it changes exactly when that
				// date string changes.
				getResponse().setHeader("ETag", '"' + webDate + '"');
				
				if (getLogger().isDebugEnabled()) {
					StringBuffer statusInformation = new StringBuffer();
					statusInformation.append("mime type : ");
					statusInformation.append(mimeType);
					statusInformation.append(" | content length : ");
					statusInformation.append(buf.length);
					statusInformation.append(" | last modified : ");
					statusInformation.append(lastModifiedDate);
					getLogger().debug(statusInformation.toString());
				}
						
				try {					
					OutputStream out = getResponse().getOutputStream();
					out.write(buf);
					out.close();
					setSendedResponseCode(200);
				} catch (SocketTimeoutException e) {
					getLogger().warn("SocketTimeOutException", e);
				}
			}
		} catch (FileNotFoundException fnfe) {
			getLogger().info("File not found in resource servlet (" + fnfe.getMessage() + ")"); 
			writeErrorPage404();
		} catch (Throwable e) {
			
			// Constants decides which exception types are logged at info instead of error; either
			// way 500 is recorded and the 500 page is written.
			if (Constants.isExceptionInInfoLevelExceptions(e)) {
				getLogger().info("Problem", e);
			} else {
				getLogger().error("Problem", e);
			}
			setSendedResponseCode(500);
			writeErrorPage500();
		}
	}
	
	/**
	 * Tries the servlet context's mapping first, then MIMEMapping by path, and only when both fail
	 * guesses from the content bytes via ImageIOUtils; it may return null, which service replaces
	 * with text/plain.
	 */
	protected String getMimeType(HttpServletRequest request, byte[] buf, String path) {
		String mimeType = null;
		if (!StringTools.isEmpty(path)) {
			mimeType = request.getServletContext().getMimeType(path);
			if (null == mimeType) {
				mimeType = MIMEMapping.getMIMEType(path);
			}	
		}
		if (null == mimeType) {
			mimeType = ImageIOUtils.getMimeType(buf);			
		}
		return mimeType;
	}
	
	protected String getUriWithoutPathParameters(HttpServletRequest request) {
		String uri = request.getRequestURI();
		// Strips the context path and then everything from the first semicolon, e.g.
		// "/app/css/a.css;jsessionid=1" with context "/app" gives "/css/a.css".
		uri = uri.substring(request.getContextPath().length());
		if (uri.indexOf(";") != -1) {
			uri = uri.substring(0, uri.indexOf(";"));
		}
		return uri;
	}
	
	public byte[] getResourceFromPath(String requiredRealPath) throws FileNotFoundException, IOException {
		getLogger().info("trying to retrieve file from path: " + requiredRealPath);
		// The path is URL-decoded as UTF-8 before use, so "my%20logo.png" opens "my logo.png"; a
		// "+" also decodes to a space.
		File file = new File(URLDecoder.decode(requiredRealPath, "UTF-8"));		
		if (!file.exists()) {
			getLogger().info("file not found, returning empty array");
			throw new FileNotFoundException(file.getAbsolutePath());
		}		
		getLogger().info("file was found, returning output as byte-array");
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 
		FileInputStream inputStream = null;	
		
		try {		
			inputStream = new FileInputStream(file);
			
			// The whole file is buffered in memory, since service needs the full byte array for
			// the length header and for content-based MIME detection.
			CopyStreamTool.copyStreamsNoDebug(inputStream, outputStream);
						
			return outputStream.toByteArray();
			
		} finally {
			if (inputStream != null) inputStream.close();
			outputStream.close();
		}
	}
	
	protected Date getLastModifiedFromPath(String requiredRealPath) {
		if (getLogger().isDebugEnabled()) {
			getLogger().debug("retrieving timestamp information of last modification of file: " + requiredRealPath);			
		}
		File file = new File(requiredRealPath);
		Date lmdate;
		// A missing file gets the current time, so its Last-Modified is newer than any
		// If-Modified-Since from the past.
		if (file.exists()) {			
			lmdate = new Date(file.lastModified());
			if (getLogger().isDebugEnabled()) {
				getLogger().debug("returning timestamp: " + lmdate.toString());
			}
		} else {
			getLogger().debug("file does not exist. creating new date as now for image");
			lmdate = new Date();
		}		
		return lmdate;
	}
	
	protected boolean isModified(String ifModifiedSince, Date lastModified) {
		try {			
			getLogger().info("verifying if file was modified since " + ifModifiedSince + " (timestamp: " + lastModified.toString() + " ) ");
			Date ifModifiedSinceDate = FastHttpDateFormat.parse(ifModifiedSince);			
			// Both times are cut to whole seconds before comparing, e.g. header 1000000 ms and
			// file 1000750 ms give 1000 < 1000, which is false, so the resource counts as not
			// modified and 304 is sent.
			return ((ifModifiedSinceDate.getTime() / 1000) < (lastModified.getTime() / 1000));
		}catch (Exception e) {
			getLogger().info("Could not parse if modified since date...("+ifModifiedSince+")... Fault back... has modified is true" + " (" + e.getClass().getName() + ": " + e.getMessage() + ")");
			// An unparsable header counts as modified, so the client gets the full content instead
			// of a 304.
			return true;
		}
	}
	
	/**
	 * Accepts the canonical requested file when it lies within the host-specific directory or the
	 * custom directory, each tried only when configured and not blank, or within the web
	 * application root joined with the servlet path. A servlet path of /favicon.ico is accepted
	 * outright, and any IOException while checking yields false.
	 */
	protected boolean isSecurityIntactForFile(String requestedPath) {
		
		if(getLogger().isDebugEnabled()) {
			getLogger().debug("verifying security for filepath " + requestedPath);
		}
		File requestedFile = null;
		try {
			// check the decoded path, as that is the one actually read
			requestedFile = new File(URLDecoder.decode(requestedPath, "UTF-8")).getCanonicalFile();
		} catch (IOException e1) {
			getLogger().error("Unable to ensure security for file delivery! " + requestedPath + "... forbidden path", e1);
		}
		
		try {
			if (getHostSpecificResourcePath() != null && getHostSpecificResourcePath().trim().length() != 0) {
				File hostBaseDir = new File(getHostSpecificResourcePath());
				if (FileUtils.isWithinDirectory(requestedFile, hostBaseDir)) {
					return true;
				}
			}
			
			if (getCustomResourcePath() != null && getCustomResourcePath().trim().length() != 0) {
				File altBaseDir = new File(getCustomResourcePath());
				if (FileUtils.isWithinDirectory(requestedFile, altBaseDir)) {
					return true;
				}
			}
			
			File webAppBaseDir = new File(getServletContext().getRealPath(""));
			String servletPath = getRequest().getServletPath();
			File defaultBaseDir = new File(webAppBaseDir, servletPath);
			
			if ("/favicon.ico".equals(servletPath) || FileUtils.isWithinDirectory(requestedFile, defaultBaseDir) ) {
				return true;
			}
		} catch (IOException e) {
			getLogger().fatal("Unexpected exception occured!!! Delivery of file " + requestedPath + " will be prohibited! " +
				  "See stack-trace for details!");
			return false;
		}		
		
		return false;
	}
	
	/**
	 * Picks the first base directory that holds a readable regular file at restUri: host-specific,
	 * then custom. Otherwise it falls back to the servlet context root without checking existence
	 * there, so a missing file surfaces later as FileNotFoundException and a 404.
	 */
	public String getRequiredPathForResource(String restUri) {
		String requiredRealPath = null;
		
		String altPath = getCustomResourcePath();
		String hostPath = getHostSpecificResourcePath();
		
		if (hostPath != null) {
			File resourceFile = new File (new File(hostPath), restUri);
			if (resourceFile.exists() && resourceFile.canRead() && resourceFile.isFile()) {
				return resourceFile.getAbsolutePath();
			}	
		}
		if (requiredRealPath == null && altPath != null) {
			File resourceFile = new File (new File(altPath), restUri);
			if (resourceFile.exists() && resourceFile.canRead() && resourceFile.isFile()) {
				requiredRealPath = resourceFile.getAbsolutePath();
			} else {
				requiredRealPath = getRequiredPathForResourceServletCtx(restUri);
			}	
		} else {
			requiredRealPath = getRequiredPathForResourceServletCtx(restUri);
		}

		
		

		if (getLogger().isDebugEnabled()) getLogger().info("getRequiredPathForResource( "+restUri+" ) delivers --> " + requiredRealPath);
		
		return requiredRealPath;
	}
	
	protected String getRequiredPathForResourceServletCtx(String restUri) {
		// getRealPath("") is the web application root on disk, and restUri is resolved below it as
		// a child path.
		String realPath = getServletContext().getRealPath("");
		String requiredRealPath = new File(new File(realPath), restUri).getAbsolutePath();
		if (getLogger().isDebugEnabled()) getLogger().info("getRequiredPathForResourceServletCtx( "+restUri+" ) delivers --> " + requiredRealPath);		
		return requiredRealPath;
	}
	
	
	public HttpServletRequest getRequest() {
		return request;
	}
	public HttpServletResponse getResponse() {
		return response;
	}
	public ServletContext getServletContext() {
		return servletContext;
	}
	public NamelessLogger getLogger() {
		return logger;
	}
	public int getSendedResponseCode() {
		return sendedResponseCode;
	}
	public void setSendedResponseCode(int sendedResponseCode) {
		this.sendedResponseCode = sendedResponseCode;
	}

	public int getSendedMessageBytes() {
		return sendedMessageBytes;
	}

	public void setSendedMessageBytes(int sendedMessageBytes) {
		this.sendedMessageBytes = sendedMessageBytes;
	}
	

}
