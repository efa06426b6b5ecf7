package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpHeaderListPvpTokenHandler extends AbstractHttpPvpTokenHandler {
	
	private List<HttpHeader> httpHeaderList;

	/**
	 * The list is copied, so headers added later never reach the caller's list. The HttpHeader
	 * objects are shared, though, so updates to existing headers are visible to the caller. A null
	 * list starts empty.
	 */
	public HttpHeaderListPvpTokenHandler(List<HttpHeader> httpHeaderList) {
		if (httpHeaderList == null) {
			this.httpHeaderList = new ArrayList<HttpHeader>(); 
		}
		else {
			this.httpHeaderList = new ArrayList<HttpHeader>(httpHeaderList);
		}
	}
	
	/**
	 * Sets an empty value for each mandatory header that is not set yet
	 * and refreshes the role string.
	 */
	public void ensureMandatoryHeadersAreSet() {
		// Missing mandatory values become "". Values already present, including empty ones, are
		// kept.
		if (getVersion() == null) setVersion("");
		
		AuthenticateHandler authenticateHandler = getAuthenticateHandler(); 
		// The authenticate handler is used without a null check here.
		if (authenticateHandler.getParticipantId() == null) 
			authenticateHandler.setParticipantId("");
		
		AbstractPrincipalHandler abstractPrincipalHandler = authenticateHandler.getAbstractPrincipalHandler(); 
		// Without a principal handler, the principal fields are skipped.
		if (abstractPrincipalHandler != null) {
			if (abstractPrincipalHandler.getCn() == null) abstractPrincipalHandler.setCn("");
			if (abstractPrincipalHandler.getGvOuId() == null) abstractPrincipalHandler.setGvOuId("");
			if (abstractPrincipalHandler.getGvOuOKZ() == null) abstractPrincipalHandler.setGvOuOKZ("");
			if (abstractPrincipalHandler.getGvSecClass() == null) abstractPrincipalHandler.setGvSecClass("");
			if (abstractPrincipalHandler.getOu() == null) abstractPrincipalHandler.setOu("");
			if (abstractPrincipalHandler.getUserId() == null) abstractPrincipalHandler.setUserId("");
		}
		
		HttpAuthorizeHandler authorizeHandler = getAuthorizeHandler();
		if (authenticateHandler != null) {
			// Rewrites the roles header from the current role list, giving "" when there are no
			// roles.
			authorizeHandler.refreshRoleStringInMap();
		}
	}

	
	/**
	 * Returns the HttpHeader for a parameter name
	 * @param key parameter name
	 * @return the matching header (name compared ignoring case), or null if there is none
	 */
	protected HttpHeader getHttpHeaderForParameterName(String key){
		Iterator<HttpHeader> i = httpHeaderList.iterator();
		while (i.hasNext()) {
			HttpHeader header = i.next();
			// Header names are trimmed and compared ignoring case, but the key is not trimmed.
			// With duplicate names, the first match wins.
			if (header.getName().trim().equalsIgnoreCase(key)) return header;
		}
		return null;
	}
	
	
	/** 
	 * Appends a new Http header.
	 * @param key header name
	 * @param value header value
	 * @return the added header
	 */
	protected HttpHeader addHttpHeader(String key, String value) {
		HttpHeader header = new HttpHeader(key, value);
		httpHeaderList.add(header);
		return header;
	}
	
	

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.http.AbstractHttpPvpTokenHandler#primGetValue(java.lang.String)
	 */
	public String primGetValue(String key) {
		HttpHeader h = getHttpHeaderForParameterName(key);
		if (h == null) return null;
		else return h.getValue();
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.http.AbstractHttpPvpTokenHandler#primSetValue(java.lang.String, java.lang.String)
	 */
	public void primSetValue(String key, String value) {
		HttpHeader h = getHttpHeaderForParameterName(key);
		// An unknown key appends a new header, even for a null value. A known key updates the
		// first matching header in place.
		if (h == null) addHttpHeader(key, value);
		else h.setValue(value);
	}

	public List<HttpHeader> getHttpHeaderList() {
		// Returns the internal list, not a copy.
		return this.httpHeaderList;
	}
}
