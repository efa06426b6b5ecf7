package at.gv.cio.stdportal.http.proxy;

import java.net.MalformedURLException;

public interface ProxyUrlRewriter {
	
	/**
	 * Makes any necessary change on a url before setting it as http-header to the client
	 * @param requestURL
	 * @param urlFromServer
	 * @throws MalformedURLException 
	 */
	public String rewriteURLForClient(String requestURL, String urlFromServer) throws MalformedURLException;
	
	
	/**
	 * Makes any necessary change on a url before making a call to the server
	 * @param sourceURL
	 * @throws MalformedURLException 
	 */
	public String rewriteURLForServer(String sourceURL) throws MalformedURLException;


	/**
	 * Tells the path to be used for a root cookie. When connecting to a java-servlet based server, 
	 * it is important if there is a leading context, because when not returning the context
	 * in the cookie path, all calls within this context (for example a form action) will not receive the cookie 
	 * This is because the javax.servlet.http.HttpServletRequest.getCookies()-method does not
	 * 	get a cookie with a path other that the request context path (including if tricks with cookie encodings are used like
	 *     /%2f , /%5c%2f or context2/?.=../context1)
	 *  
	 * 
	 * @param requestURL
	 * @throws MalformedURLException 
	 */
	public String getPathForRootCookie(String requestURL) throws MalformedURLException;
}
