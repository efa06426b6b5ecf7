/*
 * Stores no values itself: reads and writes go to the handler returned by getRootPvpTokenHandler,
 * so a chained token shares the root handler's storage. removeAllParameters clears the version and
 * each sub-handler's values, then passes on to any further chained handler.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

public class HttpChainedPvpTokenHandler extends AbstractHttpPvpTokenHandler {

	public HttpChainedPvpTokenHandler(AbstractHttpPvpTokenHandler rootHandler,
			int chainingNumber) {
		super(rootHandler, chainingNumber);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.http.AbstractHttpPvpTokenHandler#primGetValue(java.lang.String)
	 */
	public String primGetValue(String key) {
		return getRootPvpTokenHandler().primGetValue(key);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.http.AbstractHttpPvpTokenHandler#primSetValue(java.lang.String, java.lang.String)
	 */
	public void primSetValue(String key, String value) {
		getRootPvpTokenHandler().primSetValue(key, value);
	}

	/**
	 * Removes all parameters (not regarding RoleHandlers) from the map
	 */
	public void removeAllParameters() {
		setVersion(null);
		getAccountingHandler().removeAllParameters();
		getAuthenticateHandler().removeAllParameters();
		getAuthorizeHandler().removeAllParameters();
		getExtensionHandler().removeAllParameters();
		// The null check stops the recursion at the last link of the chain, after each link has
		// cleared its own sub-handlers.
		if (getChainedPvpTokenHandler() != null) 
			getChainedPvpTokenHandler().removeAllParameters();
	}


}
