/*
 * Identity rewriter: URLs pass unchanged in both directions, and every root cookie gets the path
 * "/".
 */
package at.gv.cio.stdportal.http.proxy;

import java.net.MalformedURLException;

public class DefaultProxyUrlRewriter implements ProxyUrlRewriter {

	@Override
	public String rewriteURLForClient(String requestURL, String urlFromServer) throws MalformedURLException {
		
		return urlFromServer;
	}

	@Override
	public String rewriteURLForServer(String sourceURL)
			throws MalformedURLException {
		
		return sourceURL;
	}

	@Override
	public String getPathForRootCookie(String requestURL)
			{
		return "/";
	}

}
