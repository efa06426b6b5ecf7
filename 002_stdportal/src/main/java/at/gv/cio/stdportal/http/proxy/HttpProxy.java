package at.gv.cio.stdportal.http.proxy;

import at.gv.cio.stdportal.http.cookiehandler.HttpProxyCookieHandler;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface HttpProxy {


    /**
     * Removes all necessary headers and then copies the inputstream of the request (to the target system) 
     * and the outputstream (of the response from the target system).
     * @throws Exception 
     */

    public void startTransfer() throws Exception;

    public String getTargetUrl();
    public HttpServletResponse getResponse();
	public HttpServletRequest getRequest();
	
	public HttpURLConnection getHttpUrlConnection()throws Exception;
	
	public void addHttpHeaderNameInvisibleForServer(String headerName);
	public void addHttpHeaderValueKeyInvisibleForServer(String headerName, String valueKey);
    public void addHttpHeaderNameRegExpInvisibleForServer(String headerNameRegExp);
    
    public void addHttpHeaderNamePatternInvisibleForServer(Pattern headerNamePattern);
    public Set<String> getHttpHeaderNamesInvisibleForServer();
    public void addCookieNameInvisibleForServer(String cookieName);
    public void addAdditonalCookie(Cookie cookie);
    public void addLcCookieNamesInvisibleForServer(List<String> lcCookieNames);
    public List<String> getCookiesInvisibleForServer();
    public Set<String> getHttpHeaderNamesInvisibleForClient();
    public void addHttpHeaderNameInvisibleForClient(String headerName);
    public void addHttpHeader2Set4Server(HttpHeader httpHeader, int priority);
    
    public void addHttpHeaders2Set4Server(Collection<HttpHeader> httpHeader);
    
    public void addHttpHeader2Add4Server(HttpHeader httpHeader);
    public void addHttpHeaders2Add4Server(List<HttpHeader> httpHeader);
    public List<HttpHeader> getHttpHeaders2Add4Server();
    public List<HttpHeaderWithPriority> getHttpHeaders2Set4Server();
    
    public List<Cookie> getAdditionalCookies();
    public String getOriginalRequestMethod();
	public HttpProxyUrlConnectionHandler getHttpConnectionHandler();
	public ProxyUrlRewriter getUrlRewriter();
	public String getLoggerName();
	public PvpLogger getLogger();
	public HttpProxyHeaderMasker4Server getHeaderMasker4Server();
	public void addHttpHeaderValueKeyInvisibleForClient(String headerName,String valueKey);
	public HttpProxyCookieHandler getCookieHandler();
	
	public int getMaxContentLogKb();
	public HttpProxySecureCookieDecider getSecureCookieDecider();
	
	/**
	 * get the regular expression defining the HTTP header names to be copied to the server
	 * @return may be null
	 */
	public String getHeaderNameRegExpForHeadersCopiedToServer();
	
	/**
	 * set the regular expression defining the HTTP header names to be copied to the server
	 * if set to null, no headers will be copied form client to server.
	 * If set to an empty string, all headers except these which have been added as invisible
	 * will be copied to the server.
	 * 
	 * @param headerNameRegExp
	 */
	public void setHeaderNameRegExpForHeadersCopiedToServer(String headerNameRegExp);
	
	public void addHttpHeader2Add4Client(HttpHeader httpheader);
	public void addHttpHeader2Set4Client(HttpHeader httpheader);
	
    public void addResponseHandler(HttpProxyResponseHandler responseHandler);
	
	
}
