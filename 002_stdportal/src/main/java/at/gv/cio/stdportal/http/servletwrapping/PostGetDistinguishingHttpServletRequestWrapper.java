/*
 * Parses request parameters itself instead of leaving this to the container. For requests
 * HttpUtils classifies as POST, it reads the raw body once, caches it and parses it; otherwise it
 * parses the query string. Both paths decode with the wrapped request's character encoding when
 * one is set, falling back to configured defaults that are UTF-8 unless given. Body read errors
 * are stored instead of thrown, so callers check hasPostDataParsingException after reading
 * parameters.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.tools.net.HttpUtils;
import at.gv.cio.stdportal.tools.net.URITools;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class PostGetDistinguishingHttpServletRequestWrapper extends HttpServletRequestWrapper {

	/**
	 * Cached body text; stays null until a non-empty body has been read.
	 */
	private String bufferedPost = null;
	
	private final String defaultQueryParameterCharset;
	private final String defaultPostParameterCharset;
	
	/**
	 * Set when reading the body fails; parameter methods never throw it.
	 */
	private Exception postDataParsingException = null;
	
	
	
	public PostGetDistinguishingHttpServletRequestWrapper(
	    HttpServletRequest request) {
		// UTF-8 is the default for both query and body decoding.
		this(request, "UTF-8", "UTF-8");
	}

	public PostGetDistinguishingHttpServletRequestWrapper(
	    HttpServletRequest request, String queryParameterCharset,
	    String defaultPostParameterCharset) {
		super(request);
		this.defaultQueryParameterCharset = queryParameterCharset;
		this.defaultPostParameterCharset = defaultPostParameterCharset;
	}
	
	
	
	
	
	@Override
	public String getParameter(String name) {
		if (HttpUtils.isPost(getBaseRequest())) {
			return URITools.getQueryParameter(getPostBody(), name, getPostParameterCharset());
		} else {
			return URITools.getQueryParameter(getQueryString(), name, getQueryParameterCharset());
		}
	}
	
	
	@SuppressWarnings("unchecked")
  @Override
	public Map<String, String[]> getParameterMap() {
		if (HttpUtils.isPost(getBaseRequest())) {
			return URITools.getQueryParameterMap(getPostBody(), getPostParameterCharset());
		} else {
			return URITools.getQueryParameterMap(getQueryString(), getQueryParameterCharset());
		}
	}
	

	/**
	 * An encoding set on the wrapped request wins over the default; only a null encoding falls
	 * back.
	 */
	protected String getPostParameterCharset() {
		return
		    getRequest().getCharacterEncoding() == null ?
		        getDefaultPostParameterCharset() : getRequest().getCharacterEncoding();
	}
	
	protected String getQueryParameterCharset() {
		return
		    getRequest().getCharacterEncoding() == null ?
		        getDefaultQueryParameterCharset() : getRequest().getCharacterEncoding();
	}
	

	public String getPostBody() {
		// Reading consumes the request body stream, so later calls must use the cached text.
		if (bufferedPost != null) {
			return bufferedPost;
		} else {
			
			
			StringBuilder bui = new StringBuilder();
			InputStreamReader body;
			try {
				body = 
					new InputStreamReader(
					    getBaseRequest().getInputStream(), getPostParameterCharset());
				
				int c;
				// Reads one character at a time until end of stream, decoding with the post
				// charset.
				while ((c = body.read()) != -1) {
					bui.append((char)c);
				}
				
			} catch (IOException e) {
				// The failure is recorded rather than thrown; any text read before it is still
				// kept below.
				setPostDataParsingException(e);
			}
			// An empty body leaves the cache null, so this call returns null and the next call
			// reads the stream again.
			if (bui.length() > 0) {
				bufferedPost = bui.toString();
			}

			return bufferedPost;
			
		}
		
	}


	public Enumeration<String> getParameterNames() {
		if (HttpUtils.isPost(getBaseRequest())) {
			// Unlike the other parameter methods, no charset is passed here, so the names come
			// from URITools' overload without one.
			return Collections.enumeration(URITools.getQueryParameterMap(getPostBody()).keySet());
		} else {
			return Collections.enumeration(URITools.getQueryParameterMap(getQueryString()).keySet());
		}
	}

	public String[] getParameterValues(String name) {
		if (HttpUtils.isPost(getBaseRequest())) {
			return URITools.getQueryParameterValues(getPostBody(), name, getPostParameterCharset());
		} else {
			return URITools.getQueryParameterValues(getQueryString(), name, getQueryParameterCharset());
		}
	}
	
	
	public HttpServletRequest getBaseRequest() { return (HttpServletRequest)super.getRequest(); }

	public String getDefaultQueryParameterCharset() {	return defaultQueryParameterCharset; }
	public String getDefaultPostParameterCharset() { return defaultPostParameterCharset; }
	
	public Exception getPostDataParsingException() {	return postDataParsingException; }
	
	public void setPostDataParsingException(Exception postDataParsingException) {	this.postDataParsingException = postDataParsingException; }
	

	
	/**
	 * True once a body read has failed; worth checking after any parameter call on a POST.
	 */
	public boolean hasPostDataParsingException() {
		return getPostDataParsingException() != null;
	}
}
