/*
 * Read-only token handler over an HttpServletRequest. Each value lookup is a request header lookup
 * by key, which yields null when the header is absent. Any write throws
 * UnsupportedOperationException.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import javax.servlet.http.HttpServletRequest;

public class RequestPvpTokenHandler extends AbstractHttpPvpTokenHandler {
	
	private HttpServletRequest request;

	public RequestPvpTokenHandler(HttpServletRequest request) {
		this.request = request;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.http.AbstractHttpPvpTokenHandler#primGetValue(java.lang.String)
	 */
	public String primGetValue(String key) {
		return request.getHeader(key);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.http.AbstractHttpPvpTokenHandler#primSetValue(java.lang.String, java.lang.String)
	 */
	public void primSetValue(String key, String value) {
		// Writes fail because HttpServletRequest offers no way to change its headers.
		throw new UnsupportedOperationException("Can not modify HttpServletRequest Parameters");
	}
	

}
