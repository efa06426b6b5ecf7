/*
 * Forwards one servlet request to a target URL over an HttpURLConnection and relays the answer
 * back, acting as a reverse proxy for a single request. startTransfer runs passRequestToServer
 * (method, filtered client headers, added and prioritized headers, merged cookies, then body) and
 * then passResponseToClient (filtered and URL-rewritten server headers, added and set headers,
 * rewritten Set-Cookie values, additional cookies, status, length, body). Before startTransfer,
 * callers configure the instance through the add and set methods, which fill per-instance lists,
 * lower-case name sets and maps that both phases read. The connection is created lazily and shared
 * by every step, so all request headers must be written before the first call that opens it.
 */
package at.gv.cio.stdportal.http.proxy;

import at.gv.cio.stdportal.common.HeaderFilter;
import at.gv.cio.stdportal.common.HeaderFilterManager;
import at.gv.cio.stdportal.http.cookiehandler.HttpProxyCookieHandler;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.CopyStreamTool;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.AbsoluteURINormalizer;
import at.gv.cio.stdportal.tools.net.URITools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves exactly one request/response pair, held in final fields. The static default
 * name sets are cloned into per-instance sets, so invisible names added to one proxy never leak
 * into the shared defaults or into other proxies. All name sets store lower-case names, and every
 * lookup lower-cases the queried name first, so matching ignores case.
 */
public class HttpProxyImpl extends AbstractLoggerUser implements HttpProxy {
  
  /**
   * Default header names that should not be copied to the server. <br /><br />
   * Compare with methods:<br />
   * {@link HttpProxyImpl#getHttpHeaderNamesInvisibleForServer()}<br />
   * {@link HttpProxyImpl#addHttpHeaderNameInvisibleForServer(String)}<br />
   */
  public static final HashSet<String> DEFAULT_SERVER_INVISIBLE_HEADER_NAMES = 
    new HashSet<String>(Arrays.asList(
        new String[]{
          
          "cookie",
          
          "connection", "keep-alive", "proxy-authenticate", 
          "proxy-authorization", "te", "trailers", "transfer-encoding", 
          "upgrade",
          
          "host", 
          "content-length", 
          
          "expect",
        }
    ));
  
  /**
   * Default header names that should not be copied to the client.<br /><br />
   * Compare with methods:<br />
   * {@link HttpProxyImpl#getHttpHeaderNamesInvisibleForClient()}<br />
   * {@link HttpProxyImpl#addHttpHeaderNameInvisibleForClient(String)}<br />
   */  
  public static final HashSet<String> DEFAULT_CLIENT_INVISIBLE_HEADER_NAMES = 
    new HashSet<String>(Arrays.asList(new String[]{
        "transfer-encoding",
        "connection",
        "set-cookie",
        "content-length",
        "strict-transport-security"
    }));
  
  /**
   * Default {@link Set} of response headers that are expected to contain absolute URLs.<br /> 
   * The values of these headers are rewritten by the HttpProxy before they are sent
   * to the client, because URLs sent to the client have to point to the proxy itself.<br />
   * Header names are looked up in lower case.
   */
  public static final Set<String> DEFAULT_RESPONSE_HEADERS_ABSOLUTE_URL_REWRITING = 
    new HashSet<String>(Arrays.asList(new String[]{
        "location", 
        "Content-Language",
    }));
  
  /**
   * The current unchanged request.
   */
  private final HttpServletRequest request;
  
  /**
   * The current unchanged response object.
   */
  private final HttpServletResponse response;
  
  /**
   * This is the {@link HttpURLConnection} to the target URL. 
   * To retrieve it, use this lazy initialized getter: {@link #getHttpUrlConnection()}.
   */
  private HttpURLConnection httpURLConnection;
  
  /**
   * This {@link List} of {@link Cookie}s will be passed to the client   <br />
   * as well as to the server. Client cookies with the same name are    <br />
   * not passed to the server.
   */
  private List<Cookie> additionalCookies = new ArrayList<Cookie>();
  
  /**
   * List of {@link HttpHeader}s, which have to be added to the request for the server.
   */
  private List<HttpHeader> httpHeaders2Add4Server = new ArrayList<HttpHeader>();
  
  /**
   * This list of HTTP headers has to be set for the server. The list is a combination of the headers to set
   * and their priorities.
   */
  private final List<HttpHeaderWithPriority> httpHeaders2Set4Server = new ArrayList<HttpHeaderWithPriority>();
  
  /**
   * The Set of header names that have to be set for the server. The set is used to filter headers
   * with the same header name and to speed up lookups.
   */
  private Set<String> httpHeaderNameSet2Set4Server = new HashSet<String>();
  
  
  /**
   * List of http headers, which have to be attached to the response that is sent
   * to the requesting client
   */
  private List<HttpHeader> httpHeaders2Add4Client = new ArrayList<HttpHeader>();
  
  /**
   * list of http headers which have to be set for the client.
   */
  private final List<HttpHeader> httpHeaders2Set4Client = new ArrayList<HttpHeader>();
  
  /**
   * The set of header names which has to be set for the client. This set is needed to filter headers with 
   * the same name.
   */
  private Set<String> httpHeaderNameSet2Set4Client = new HashSet<String>();
  
  /**
   * Implementation for configuring and instanciating connections to the target system.
   */
  private final HttpProxyUrlConnectionHandler httpProxyUrlConnectionHandler;
  
  /**
   * Rewrites URLs for the client. Defaults to {@link DefaultProxyUrlRewriter}
   * if none is given.
   */
  private ProxyUrlRewriter proxyUrlRewriter;
  
  /**
   * The {@link PvpLogger} used by this proxy.
   */
  private final PvpLogger logger;
  
  /**
   * Contains lower case names of cookies that are defined as invisible for the server.
   */
  private final List<String> cookieNamesInvisibleForServer = new ArrayList<String>();
  
  /**
   * Contains all lower case names of the additional cookies. This {@link Set} is used for a faster
   * lookup than iterating through {@link #additionalCookies}.
   */
  private final Set<String> additionalCookieLowercaseNameList = new HashSet<String>();
  
  /**
   * Contains the name of HTTP headers, which will be not being passed from the server to the client
   */
  private final Set<String> httpHeaderNamesInvisibleForClient = 
    (Set<String>)DEFAULT_CLIENT_INVISIBLE_HEADER_NAMES.clone();
  
  /**
   * Contains the name of HTTP headers, which will be not being passed from  <br/>
   * the client to the server                         
   */
  private final Set<String> httpHeaderNamesInvisibleForServer = 
    (Set<String>)DEFAULT_SERVER_INVISIBLE_HEADER_NAMES.clone(); 
  
  
  /**
   * Blacklist of header-name patterns, tested before the whitelist regexp in
   * copyHttpHeadersToServer. Each pattern must match the whole header name, and matching is
   * case-sensitive unless the pattern itself carries a flag.
   */
  private List<Pattern> httpHeaderNameRegExpPatternsInvisibleForServer = new ArrayList<Pattern>();
  
  /**
   * Compiled form of {@link #headerNameRegExpForHeadersCopiedToServer}, created lazily.
   */
  private Pattern headerNameRegExpForHeadersCopiedToServerPattern = null;
  
  /**
   * Contains the http header values that will be removed from the values of response headers,
   * that are transported from the server to the client.
   */
  private Map<String, List<String>> httpHeaderValueKeysInvisibleForClient;
  
  /**
   * Contains the http header values that will be removed from the values of request headers,
   * that are transported from the client to the server.
   */
  private Map<String, List<String>> httpHeaderValueKeysInvisibleForServer;
  
  /**
   * Where to send requests to. 
   */
  private String targetUrl;
  
  /**
   * filter for header values which should not be presented in the log entry
   */
  private final HeaderFilter headerFilter;
  
  /**
   * Optional hook that may replace a header value before it is written to the target; when null,
   * values are passed unchanged in every server-bound path.
   */
  private final HttpProxyHeaderMasker4Server headerMasker4Server;
  
  /**
   * Optional observer that is told about each rewritten Set-Cookie value just before it is sent to
   * the client; null means no notification.
   */
  private HttpProxyCookieHandler cookieHandler = null;
  
  /**
   * max number of kilo bytes of the content to be logged.
   */
  private int maxContentLogKb;
  
  /**
   * A regular expression which has to be matched by a http request header name for  <br /> 
   * to be written to the server. 
   */
  private String headerNameRegExpForHeadersCopiedToServer = null;
  
  /**
   * Created on the first addResponseHandler call; stays null until then, which hasResponseHandlers
   * treats the same as an empty list.
   */
  private List<HttpProxyResponseHandler> responseHandlers = null;
  
  /**
   * Decides per cookie name whether a rewritten Set-Cookie value gets the secure option;
   * rewritePathInSetCookieValue calls it for every named cookie, so it must be non-null once
   * server cookies arrive.
   */
  private HttpProxySecureCookieDecider secureCookieDecider;
  
  
  /**
   * Convenience constructor that limits content logging to 64 kilobytes.
   */
  public HttpProxyImpl(HttpServletRequest request,
      HttpServletResponse response, String targetUrl, 
      HttpProxyUrlConnectionHandler httpProxyUrlConnectionHandler,
      ProxyUrlRewriter proxyUrlRewriter,
      HttpProxyHeaderMasker4Server headerMasker4Server,
      PvpLogger logger,
      final HttpProxyCookieHandler cookieHandler,
      final HttpProxySecureCookieDecider secureCookieDecider) {
    
    this(request,
         response,
         targetUrl,
         httpProxyUrlConnectionHandler,
         proxyUrlRewriter,
         headerMasker4Server,
         logger,
         cookieHandler,
         64,
         secureCookieDecider);
    
  }
  
  /**
   * Stores the collaborators and normalizes the target URL once, so later comparisons and URL
   * resolution all work on the normalized form.
   */
  public HttpProxyImpl(HttpServletRequest request,
      HttpServletResponse response, String targetUrl, 
      HttpProxyUrlConnectionHandler httpProxyUrlConnectionHandler,
      ProxyUrlRewriter proxyUrlRewriter,
      HttpProxyHeaderMasker4Server headerMasker4Server,
      PvpLogger logger,
      final HttpProxyCookieHandler cookieHandler,
      final int maxContentLogKb,
      final HttpProxySecureCookieDecider secureCookieDecider) {
    
    this.request = request;
    this.response = response;
    this.proxyUrlRewriter = proxyUrlRewriter;
    this.headerMasker4Server = headerMasker4Server;
    // The header filter comes from the shared manager rather than a parameter; it only decides
    // which header values are hidden in log output.
    this.headerFilter = HeaderFilterManager.getHeaderFilter();
    this.maxContentLogKb = maxContentLogKb;
    this.secureCookieDecider = secureCookieDecider;
    
    // A missing target URL aborts construction, because every later step resolves or connects
    // against it.
    if (targetUrl == null) {
      throw new RuntimeException("Internal Error - No target URL for reverse proxy!");
    }
    
    // Without a rewriter, URL rewriting for Location headers and cookie paths falls back to
    // DefaultProxyUrlRewriter.
    if (null == this.proxyUrlRewriter) {
      this.proxyUrlRewriter = new DefaultProxyUrlRewriter();
    }
    
    this.httpProxyUrlConnectionHandler = httpProxyUrlConnectionHandler;
    this.logger = logger;
    this.cookieHandler = cookieHandler;
    
    try {
      // Normalization happens after the null check, so a syntax error here is the only way
      // targetUrl can end up null.
      this.targetUrl = AbsoluteURINormalizer.normalize(targetUrl);
    } catch (URISyntaxException e) {
      // A malformed target is logged rather than thrown, leaving the instance built with a null
      // target URL.
      fatal("Internal Error: Target-URL for the HttpProxy has a malformed URL!!!", e);
      this.targetUrl = null;
    }
    
  }
  
  
  /**
   * Sends every additional cookie to the client as its own Set-Cookie via the servlet API;
   * passResponseToClient calls it after the server's cookies so both reach the client.
   */
  public void addAdditionalCookies4Client() {
    final Iterator<Cookie> i;
    
    i = getAdditionalCookies().iterator();
    
    while(i.hasNext()) {
      final Cookie c;
      
      c = i.next();
      
      // addCookie appends, so an additional cookie with the same name as a server cookie produces
      // two Set-Cookie headers.
      getResponse().addCookie(c);
      
      info("Added cookie for Client " + 
          c.getName() + '=' + c.getValue() + 
          " (" + c.getPath()  + "; " + c.getDomain() + "; " + c.getMaxAge() + ')');
    }
    
  }
  
  /**
   * The cookie goes into the list used for both directions, and its lower-cased name into a set
   * that copyCookiesToServer checks so that same-named client cookies are dropped in favour of
   * this one.
   */
  @Override
  public void addAdditonalCookie(final Cookie cookie) {
    
    getAdditionalCookies().add(cookie);
    additionalCookieLowercaseNameList.add(cookie.getName().toLowerCase());
    
  }
  
  /**
   * Headers added here are appended to the client response by writeHeaders2Add2Client unless a
   * header of the same name is also registered to be set.
   */
  @Override
  public void addHttpHeader2Add4Client(HttpHeader header) {
    getHttpHeaders2Add4Client().add(header);
  }
  
  /**
   * Registering the name makes copyHttpHeadersToClient skip the server's header of that name and
   * writeHeaders2Add2Client skip added headers of that name, so the set value is not mixed with
   * others.
   */
  @Override
  public void addHttpHeader2Set4Client(HttpHeader header) {
    getHttpHeaders2Set4Client().add(header);
    getHttpHeaderNameSet2Set4Client().add(header.getName().toLowerCase());

  }
  
  @Override
  public void addHttpHeader2Add4Server(HttpHeader header) {
    getHttpHeaders2Add4Server().add(header);
  }
  
  /**
   * Every call keeps its own entry with its priority; only findHttpHeadersWithHighestPriority
   * reduces duplicates to one per name. The name set also blocks client and added headers of that
   * name from reaching the server.
   */
  @Override
  public void addHttpHeader2Set4Server(final HttpHeader httpHeader, final int priority) {
    getHttpHeaders2Set4Server().add(new HttpHeaderWithPriority(httpHeader, priority));
    // the name set is used for a faster lookup
    getHttpHeaderNameSet2Set4Server().add(httpHeader.getName().toLowerCase());
  }
  
  /**
   * A null list is ignored; each element goes through addHttpHeader2Add4Server individually.
   */
  @Override
  public void addHttpHeaders2Add4Server(final List<HttpHeader> additionalHttpHeaders) {
    
    if (additionalHttpHeaders == null) {
      return;
    }
    
    final Iterator<HttpHeader> it;
    
    it = additionalHttpHeaders.iterator();
    
    while (it.hasNext()) {
      
      addHttpHeader2Add4Server(it.next());
      
    }
    
  }
  
  /**
   * Lower-cases the name because the set is filled with lower-case names only.
   */
  protected boolean isHttpHeader2Set4Server(final String headerName) {
    
    return getHttpHeaderNameSet2Set4Server().contains(headerName.toLowerCase());
  }
  
  protected boolean isHttpHeader2Set4Client(final String headerName) {
    
    return getHttpHeaderNameSet2Set4Client().contains(headerName.toLowerCase());
  }
  
  /**
   * Stored lower case so that the lower-cased lookup in copyHttpHeadersToClient finds it
   * regardless of how the name was spelled here.
   */
  @Override
  public void addHttpHeaderNameInvisibleForClient(String httpHeaderName) {
    
    getHttpHeaderNamesInvisibleForClient().add(httpHeaderName.toLowerCase());
    
  }
  
  @Override
  public void addHttpHeaderNameInvisibleForServer(String httpHeaderName) {
    
    getHttpHeaderNamesInvisibleForServer().add(httpHeaderName.toLowerCase());
    
  }
  
  /**
   * Compiles with no flags, so unlike the whitelist regexp this blacklist entry is case-sensitive;
   * an invalid expression throws PatternSyntaxException from Pattern.compile.
   */
  @Override
  public void addHttpHeaderNameRegExpInvisibleForServer(final String regExp) {
    
    this.addHttpHeaderNamePatternInvisibleForServer(Pattern.compile(regExp));
    
  }
  @Override
  public void addHttpHeaderNamePatternInvisibleForServer(final Pattern headerNamePattern) {
    
    getHttpHeaderNameRegExpPatternsInvisibleForServer().add(headerNamePattern);
    
  }
  
  /**
   * All headers from the collection get priority 0, so any later single call with a higher
   * priority wins for the same name; a null collection is ignored.
   */
  @Override
  public void addHttpHeaders2Set4Server(Collection<HttpHeader> headers) {
    
    if (headers == null) {
      return;
    }
    
    final Iterator<HttpHeader> it;
    
    it = headers.iterator();
    
    while (it.hasNext()) {
      
      addHttpHeader2Set4Server(it.next(), 0);
      
    }
    
  }
  
  /**
   * Extract and copy cookies from the target URL connection to the client.
   */
  public void copyCookiesToClient() throws Exception {
    // Set-Cookie is in the default client-invisible names, so copyHttpHeadersToClient skips it and
    // this method is the only path that forwards server cookies, each after rewriting.
    final Map<String,List<String>> headerFields;
    
    // Reading the header fields makes the connection send the request if it has not yet been sent,
    // so all request headers and the body must already be written.
    headerFields = getHttpUrlConnection().getHeaderFields();
    
    info("about to copy cookies from server to client...");
    
    for (final String key : headerFields.keySet()) {
      
      // The JDK connection reports the status line under a null key; it has no name to compare and
      // is skipped.
      if (null == key) {
    	  continue;
      }
      
      
      // The header name may arrive in any case from the target, so the comparison ignores case.
      if ("Set-Cookie".equalsIgnoreCase(key)) {
        final List<String> setCookieHeaderValues;
        
        setCookieHeaderValues = headerFields.get(key);
        
        for (final String setCookieHeaderValue : setCookieHeaderValues) {
          
          
          // Path, domain and secure option are adjusted so the cookie applies to this proxy
          // instead of the target server.
          final String cookieValueWithRewrittenPath = 
            rewritePathInSetCookieValue(setCookieHeaderValue);
          
          info("Server->Client: Set-Cookie http header value changed from " 
              + setCookieHeaderValue 
              + " to " 
              + cookieValueWithRewrittenPath
              + '.');
          
          // The handler sees the value exactly as the client will receive it.
          this.callCookieHandlerForSet(cookieValueWithRewrittenPath);
          
          // addHeader rather than setHeader keeps every cookie when the server sends several
          // Set-Cookie headers.
          getResponse().addHeader("Set-Cookie", cookieValueWithRewrittenPath);
          
        }
        
      }
    }
    
  }
  
  /**
   * Notifies the configured cookie handler, if any, about one outgoing Set-Cookie value; with no
   * handler only a debug message is written.
   */
  private void callCookieHandlerForSet(final String rewrittenSetCookieHeaderValue) {
    
    if (getCookieHandler() != null) {
      
      if (isDebugEnabled()) {
        debug("cookie handler called: " + getCookieHandler().getClass().toString());
      }
      
      getCookieHandler().notifySetCookieToClient(rewrittenSetCookieHeaderValue);
      
    } else {
      
      if (isDebugEnabled()) {
        debug("no cookie handler enabled - consider using the default implementation");
      }
      
    }
    
  }
  
  /**
   * Content-Length is in the default client-invisible names, so this is where the client gets it;
   * the connection's getContentLength returns -1 when the length is unknown or too large for an
   * int, and then no length is set.
   */
  protected void copyContentLengthToClient() throws Exception
  {
    if (getHttpUrlConnection().getContentLength() != -1) {
      info("About to copy content-length to Client (" 
          + getHttpUrlConnection().getContentLength()
          + " bytes)");
      getResponse().setContentLength(getHttpUrlConnection().getContentLength());

    }
    else {
     info(getTargetUrl() + " does not return a content length! Will be handled by the servlet container (chunked encoding)");
    }
  }
  
  /**
   * Extract and copy cookies from the client to the target url connection
   */
  public void copyCookiesToServer() throws Exception {
    
    info("about to copy cookies to server...");
    
    // The Cookie header obeys the same whitelist regexp as other headers; if it does not match, no
    // Cookie header is set on the target at all.
    if (isHeaderNameRegExpForHeadersCopiedToServerMatching("cookie")) {
      
      final ReceivedCookie0[] receivedCookies;
      final StringBuffer cookieHeaderValue;
      // One flag spans both loops below so a ';' separator is written only between entries, never
      // before the first.
      boolean isFirst;
      
      isFirst = true;
      cookieHeaderValue = new StringBuffer();
      // Cookies are parsed from the client request; a null array means no client cookies and only
      // the additional cookies are considered.
      receivedCookies = new ReceivedCookie0Parser(getRequest()).getReceivedCookies();
      
      if(receivedCookies != null) {
        
        for (int i=0; i<receivedCookies.length; i++) {
          
          final ReceivedCookie0 currentCookie; 
          
          currentCookie = receivedCookies[i];
          
          // A client cookie is dropped if its name is on the invisible list or is the name of an
          // additional cookie, both ignoring case. Example: client sends a and JSID, invisible
          // list holds a, an additional cookie is named jsid with value y; both client cookies are
          // dropped and the header becomes jsid=y.
          if (isCookieToBeSentToServer(currentCookie.getTrimedName()) &&
              !isNameOfAnAdditionalCookie(currentCookie.getTrimedName())) {
            
            if (isFirst) {
              isFirst = false;
            } else {
              cookieHeaderValue.append(';');
            }
            
            currentCookie.appendTo(cookieHeaderValue);
         
          } else {
            
            info("Client-Cookie " + currentCookie.toString() 
                + " will not be passed to server because it is part of the ignore list");
            
          }
         
        }
        
      }
      
      final Iterator<Cookie> addCookies;
      
      addCookies = getAdditionalCookies().iterator();
      
      info("about to add additional Cookies....");
      
      while(addCookies.hasNext()) {
        
        final Cookie cookie;
        
        cookie = addCookies.next();
        
        // Additional cookies are checked only against the invisible list, because they are the
        // ones that replace same-named client cookies.
        if (isCookieToBeSentToServer(cookie.getName())) {
          
          if (isFirst) {
            isFirst = false;
          } else {
            cookieHeaderValue.append(';');
          }
          
          // Additional cookies are written as plain name=value pairs, joined with ';' and no
          // space.
          cookieHeaderValue.append(cookie.getName()).append('=').append(cookie.getValue());
          
        }
        else {
          
          info("Additonal Cookie " + cookie.getName() 
              + "(=" + cookie.getValue() + ") " +  
              "will not be passed to server, because it is part of the ignore list!");
          
        }
        
      }
      
      {
        
        final String cookieValueStr;
        
        cookieValueStr = cookieHeaderValue.toString();
        
        info("about to set cookie http-header for server (Cookie=(removed from log))");
        
        
        // setRequestProperty replaces any Cookie value written earlier, including one set by
        // writeHeaders2Set2Server, which runs before this method; the header is set even when the
        // buffer is empty.
        getHttpUrlConnection().setRequestProperty("Cookie",cookieValueStr);
      }
      
    } else {
      
      info("Client-Cookies will not be passed to server, because cookie "
          + "header does not match regexp for headers to be copied to server");
      
    }
    
  }
  
  /**
   * Lower-cases the name because the invisible list is expected to hold lower-case names only.
   */
  protected boolean isCookieToBeSentToServer(final String cookieName) {
    
    return ! getCookiesInvisibleForServer().contains(cookieName.toLowerCase());
    
  }
  
  /**
   * This method transfers the http headers from the target connection to
   * the client
   */
  public void copyHttpHeadersToClient() throws Exception {
    
    Map<String, List<String>> headerFields;
    
    // readHeaderFieldsFromTargetConnection is the override point for supplying the header map; it
    // connects to the target if needed.
    headerFields = readHeaderFieldsFromTargetConnection();
    
    // Handlers run in the order they were added, each receiving the map returned by the previous
    // one, so a handler can replace the map and later steps only see its result.
    if (hasResponseHandlers()) {
      info("About to invoke response handlers...");
      for (HttpProxyResponseHandler responseHandler : responseHandlers) {
        headerFields = responseHandler.updateResponseHeaders(headerFields);
      }
    }
    
    info("About to copy http headers from server to client...");
    
    
    {
      
      final Set<String> set;
      final Iterator<String> headers;
      
      set = headerFields.keySet();
      
      headers = set.iterator();
      
      while (headers.hasNext()) {
        
        final String headerName;
        final String headerNameLC;
        
        headerName = headers.next();
        // The JDK's null key for the status line is kept in the map but never copied.
        headerNameLC = headerName != null ? headerName.toLowerCase() : null;
        
        if (headerNameLC != null) {
          
          final List<String> headerValues;
          
          headerValues = headerFields.get(headerName);
          
          // A server header is dropped when its name is on the client-invisible list or registered
          // via addHttpHeader2Set4Client, in which case writeHeaders2Set2Client supplies it
          // instead.
          if (    ! getHttpHeaderNamesInvisibleForClient().contains(headerNameLC) &&
                  ! isHttpHeader2Set4Client(headerNameLC) ) {
            
            copyHttpHeaderToClient(headerName, headerValues);
            
          } else {
            
            info(headerValues.size() 
                + (headerValues.size()==1 ? " HTTP header " : "HTTP headers ") 
                + headerName 
                + " will not be passed to the client, because " 
                + headerName + 
                " is part of the ignore list (or will be set later) " 
                + "(values:" + StringTools.toString(headerValues.toArray(), "<->") + ")");
            
          }
          
        } else {
          
          info("null for an headerName. Header will not be copied");
          
        }
        
      }
      
    }
    
  }
  
  /**
   * Adds every value of one server header to the client response, first rewriting URLs for headers
   * in the absolute-URL set and then removing configured value keys.
   */
  public void copyHttpHeaderToClient(final String headerName, final List<String> headerValues) throws MalformedURLException {
    
    
    // An empty or null value list is logged as an error and the header is not added.
    if (headerValues == null || headerValues.size() == 0) {
      
      error("Error while copying http headers from " +
          "server to client! No header values for the header " + 
          headerName + 
          "! Header will not be copied to client!");
      
      
    } else {
      
      String headerValue;
      // Decided once per header because it depends only on the name, not on the individual value.
      final boolean isHeaderValueKeyInvisible = this.isHttpHeaderValueKeyInvisibleForClient(headerName);
      
      for(int i=0; i < headerValues.size(); i++) {
        
        // Membership is tested with the lower-cased name, so only lower-case entries of the static
        // set can match.
        if (this.getResponseHeadersForAbsoluteUrlRewriting().contains(headerName.toLowerCase())) {
          
          info("About to rewrite header " + headerName + '.');
          
          final String orgHeaderVal;
          
          orgHeaderVal = headerValues.get(i); 
          
          // A blank value cannot be parsed as a URL, so an empty value is added instead.
          if (orgHeaderVal == null || orgHeaderVal.trim().length() == 0) {
            warn("Header " + headerName + " has no value and can not be rewritten!");
            headerValue = "";
          } else {
            final boolean isAbsolute;
            
            isAbsolute = URITools.isAbsoluteURI(orgHeaderVal);
            
            try {
              
              final String urlToRewrite;
              
              // Relative values are resolved against the target URL first, because rewriting only
              // accepts absolute URLs that point to the target.
              if (!isAbsolute) {
                
                // Example: with a target path of /app/index.jsp and a value of next.jsp, URL
                // resolution yields the target's scheme, host and port with path /app/next.jsp.
                urlToRewrite = new URL(new URL(getTargetUrl()), orgHeaderVal).toExternalForm();
                
                debug("HTTP response header " + headerName + " has an relative value (" + orgHeaderVal + ") . " 
                    + "For Reverse Proxy URL rewriting the absolute URL " + urlToRewrite + " will be used");
                
              } else {
                
                urlToRewrite = orgHeaderVal;
                
              }
              
              headerValue = rewriteAbsoluteUrlFromResponseHeader(headerName, urlToRewrite);
              
              // null from the rewrite means the URL points to a different host, protocol or port,
              // so the original value is sent unchanged.
              if (headerValue == null) {
                
                info("Unable to rewrite URL from header " + headerName + ". " + 
                    "It header value (" + orgHeaderVal + ") will be passed to the client without modification.");
                headerValue = orgHeaderVal;
                
              } else {
                
                info("Rewriting HTTP header: Value for " + headerName + " changed from " + orgHeaderVal + " to " + headerValue);
                
              }
            } catch (Exception e) {
              
              warn("Exception occured while rewriting http header " + headerName + ". " +
                  "Its value (" + orgHeaderVal + ") will be passed to client without modification!", e);
              
              // Any failure while resolving or rewriting leaves the client with the server's
              // original value instead of aborting the response.
              headerValue = orgHeaderVal;
              
            }
            
          }
          
        } else {
          
          headerValue = headerValues.get(i);
          
        }
        
        // Value keys are removed after rewriting, so they apply to the value the client would
        // otherwise receive.
        if (isHeaderValueKeyInvisible) {
          
          headerValue = removeHttpHeaderValueKeysInvisibleForClient(headerName, headerValue);
          
        }
        
        // addHeader appends, so a multi-valued server header stays multi-valued at the client.
        getResponse().addHeader(headerName, headerValue);
        
        info("Copied http header from server to client: " + headerName + '=' + headerValue);
        
      }
      
    }
    
  }
  
  /**
   * Returns the target's response headers; subclasses can override it to supply a different map to
   * copyHttpHeadersToClient.
   */
  public Map<String, List<String>> readHeaderFieldsFromTargetConnection() throws Exception {
    
    return getHttpUrlConnection().getHeaderFields();
    
  }
  
  /**
   * Scans the keys linearly; the map is keyed by lower-case names, so this answers the same as a
   * containsKey on the lower-cased name.
   */
  protected boolean isHttpHeaderValueKeyInvisibleForServer(final String headerName) {
    final String headerNameLc;
    
    headerNameLc = headerName.toLowerCase();
    
    for (String headerNameKey : this.getHttpHeaderValueKeysInvisibleForServer().keySet()) {
      
      if (headerNameKey.equals(headerNameLc)){
        
        return true;

      }
      
    }
    
    return false;
    
  }
  
  protected boolean isHttpHeaderValueKeyInvisibleForClient(final String headerName) {
    final String headerNameLc;

    headerNameLc = headerName.toLowerCase();
    
    for (String headerNameKey : this.getHttpHeaderValueKeysInvisibleForClient().keySet()) {
      
      if (headerNameKey.equals(headerNameLc)){
        
        return true;
      }
      
    }
    
    return false;
    
    
  }
  
  /**
   * Applies every key registered for this header in turn, each pass working on the result of the
   * previous one; without a registered list the value is returned as is.
   */
  protected String removeHttpHeaderValueKeysInvisibleForServer(final String headerName, String headerValue) {
    
    final List<String> keyList = this.getHttpHeaderValueKeysInvisibleForServer().get(headerName.toLowerCase());
    
    if (keyList == null) {
      
      return headerValue;
      
    }
    
    for (final String valueKey : keyList) {
      
      headerValue = removeValueKeyFromHeaderValue(headerName, valueKey, headerValue);
      
    }
    
    return headerValue;
  }
  
  /**
   * Client-side counterpart of the server method above, reading the client map instead.
   */
  protected String removeHttpHeaderValueKeysInvisibleForClient(final String headerName, String headerValue) {
    
    final List<String> keyList = this.getHttpHeaderValueKeysInvisibleForClient().get(headerName.toLowerCase());
    
    if (keyList == null) { 
      
      return headerValue;
      
    }
    
    for (final String valueKey : keyList) {
      
      headerValue = removeValueKeyFromHeaderValue(headerName, valueKey, headerValue);
      
    }
    
    return headerValue;
  }
  
  /**
   * Removes every comma separated token whose key (the part before '=') equals
   * <code>valueKey</code>, ignoring case.
   */
  protected String removeValueKeyFromHeaderValue(final String headerName, final String valueKey, String headerValue) {
    
    final StringBuilder changedValue;
    final StringTokenizer valueTokens;
    
    changedValue = new StringBuilder();
    // Empty segments between consecutive commas are skipped by StringTokenizer, so they never
    // appear in the result.
    valueTokens = new StringTokenizer(headerValue, ",", false);
    
    while (valueTokens.hasMoreTokens()) {
      
      final String valueToken;
      
      valueToken = valueTokens.nextToken().trim();
      
      final int idxEqualMark;
      
      idxEqualMark = valueToken.indexOf('=');
      
      final String valueTokenKey;
      
      // The key is the trimmed text before the first '=', or the whole token if there is none.
      // Example: value "no-cache, max-age=0, private" with key "MAX-AGE" yields "no-cache,
      // private"; if every token matches, the result is an empty string.
      valueTokenKey = idxEqualMark == -1 ? valueToken : valueToken.substring(0, idxEqualMark).trim();
      
      if (valueTokenKey.equalsIgnoreCase(valueKey)) {
        
        info("Removed token '" + valueKey + "' from value of http header '" + headerName + "'");
        
      } else {
        
        // Surviving tokens are joined with ", ", so original spacing around commas is not
        // preserved.
        if (changedValue.length() > 0) {
          
          changedValue.append(", ");
          
        }
        
        changedValue.append(valueToken);
        
      }
      
    }
    
    return changedValue.toString();
    
  }
  
  
  /**
   * Returns the names of the client request headers that are candidates for being copied to the server.
   * @return A Enumeration of header names
   */
  protected Enumeration<String> getOriginalRequestHeaderNamesToCopyToServer() {
    
    // Override point for the candidate header names; the default returns every header name of the
    // client request.
    return getRequest().getHeaderNames();
    
  }
  
  /**
   * Override point for the values of one client header; the servlet API matches header names
   * without regard to case, so the lower-case name passed in still finds them.
   */
  protected Enumeration<String> getOriginalRequestHeaderValuesToCopyToServer(final String headerName) {
	  
      return getRequest().getHeaders(headerName);
      
    }
  
  /**
   * Sets the request method on the target connection and copies the request headers
   * of the client to the server.
   */
  public void copyHttpHeadersToServer() throws Exception {
    
    String method;
    
    // The method must be set before the connection is opened; this is the first step of
    // passRequestToServer for that reason.
    method = getOriginalRequestMethod();
    
    info("About to copy request method " + method + " to server...");
    
    getHttpUrlConnection().setRequestMethod(method);
    
    info("About to copy http headers from client to server...");
    
    {
      
      final Enumeration<String> headerNames;
      
      headerNames = getOriginalRequestHeaderNamesToCopyToServer();
      
      {
        
        while (headerNames.hasMoreElements()) {
          
          final String headerName;
          final String headerNameLc;
          
          headerName = headerNames.nextElement();
          headerNameLc = headerName != null ? headerName.toLowerCase() : null;
          
          // Checks run in a fixed order: blacklist patterns, whitelist regexp, then the invisible
          // and to-be-set name sets. A header must pass all three to be copied; the log message
          // names the first check that rejected it.
          if (isHeaderNameRegExpInvisibleForServerMatching(headerName)) {
            
            info("Client to Server: Header '" + 
                headerName + 
                "' will not be copied to the server, because it matches regular expressions for headers invisible to server (blacklisted)");
            
            
          } else if (! isHeaderNameRegExpForHeadersCopiedToServerMatching(headerName)) {
            
            info("Client to Server: Header '" + 
                headerName + 
                "' will not be copied to the server, because it does not match regular expression for headers to be copied to server (not whitelisted)");
            
            
          } else if (    getHttpHeaderNamesInvisibleForServer().contains(headerNameLc) ||
                         isHttpHeader2Set4Server(headerNameLc)) {
            
            info("Client to Server: Header '" + 
                headerName + 
                "' will not be copied, because it is part of the ignore list (or will be set later)");
            
          } else {
            
            final Enumeration<String> headerValues;
            final boolean isHeaderValueKeyInvisible;
            
            headerValues = getOriginalRequestHeaderValuesToCopyToServer(headerNameLc);
            
            isHeaderValueKeyInvisible = this.isHttpHeaderValueKeyInvisibleForServer(headerName);
            
            while(headerValues.hasMoreElements()) {
              
              String headerValue;
              
              headerValue = headerValues.nextElement();
              
              // Masking runs before value-key removal, so removal sees the masked value.
              if (headerMasker4Server != null) {
                headerValue = headerMasker4Server.maskHeaderValue(headerName, headerValue);
              }
              
              if (isHeaderValueKeyInvisible) {
                
                headerValue = removeHttpHeaderValueKeysInvisibleForServer(headerName, headerValue);
                
              }
              
              final String infoValue;
              // The filter only hides the value in the log; the unfiltered value is still sent to
              // the target.
              if (headerFilter != null && headerFilter.isEntryFiltered(headerName)) {
                infoValue = "(removed)";
              } else {
                infoValue = headerValue;
              }
              
              info("Client to Server: Copy Heaeder: " + headerName + ": " + infoValue);
              
              // addRequestProperty keeps every value of a multi-valued client header instead of
              // replacing earlier ones.
              getHttpUrlConnection().addRequestProperty(headerName, headerValue);
              
            }
            
          }
          
        }
        
      }
      
    }
  }
  
  /**
   * True as soon as any blacklist pattern matches the whole header name; with no patterns nothing
   * is blacklisted.
   */
  protected boolean isHeaderNameRegExpInvisibleForServerMatching(final String headerName) {
    
    for (final Pattern pattern : httpHeaderNameRegExpPatternsInvisibleForServer) {
      
      if (pattern.matcher(headerName).matches()) {
        return true;
      }
    }
    
    return false;
    
  }
  
  /**
   * A null regexp allows every header and an empty one allows none; otherwise the name must match
   * entirely, ignoring case. Example: with "x-.*|accept.*", "Accept-Language" passes and "Cookie"
   * does not. The compiled pattern is cached until the setter changes the expression.
   */
  protected boolean isHeaderNameRegExpForHeadersCopiedToServerMatching(final String headerName) {
    
    if (getHeaderNameRegExpForHeadersCopiedToServer() == null) {
      return true;
    } else if (getHeaderNameRegExpForHeadersCopiedToServer().length () == 0) {
      return false;
    } else {
      if (headerNameRegExpForHeadersCopiedToServerPattern == null) {
        headerNameRegExpForHeadersCopiedToServerPattern =
          Pattern.compile(getHeaderNameRegExpForHeadersCopiedToServer(), Pattern.CASE_INSENSITIVE);
      }
      return headerNameRegExpForHeadersCopiedToServerPattern.matcher(headerName).matches();
    }
    
  }
  
  /**
   * Copies the request body of the client to the target connection.
   * Nothing is copied for GET and HEAD requests.
   * @return always <code>true</code>
   * @throws Exception
   */
  public boolean copyRequestStreamsToServer() throws Exception {
  
  
    {
      final String requestMethod;
      
      // GET and HEAD send no body, so the output stream is never opened for them.
      requestMethod = getRequest().getMethod();
      
      if ("GET".equalsIgnoreCase(requestMethod) || 
          "HEAD".equalsIgnoreCase(requestMethod)) {
        
        return true;
        
      }
      
    }
    
    
    // A declared length of zero still opens and closes the output stream, sending an empty body;
    // the servlet API reports -1 for an unknown length, which takes the copying branch.
    if (getRequest().getContentLength() == 0) {
    	
      final OutputStream os;
      
      os = getHttpUrlConnection().getOutputStream();
      
      os.close();
      
      return true;
      
    } else {
      
      {
        
        try {
          
          final int c;
          
          info("about to copy the request stream to server....");
          
          // Reading one byte first detects an empty body without opening the target's output
          // stream.
          c = getClientRequestInputStream().read();

          if (c == -1) {
            
            info("there is no request stream, which could be copied " +
                "to the server...");
            
            return true;
            
          }
          
          {
            
            final OutputStream os;
            
            os = getHttpUrlConnection().getOutputStream();
            
            debug("<!-- Copy Stream First Character START -->" + (char) c + "<!-- Copy Stream First Character END -->");
            // The byte already consumed by the probe is written first, then the rest of the client
            // stream follows.
            os.write(c);
            
            try {
            	
              createCopyStreamTool().copyStreams(getClientRequestInputStream(), os);
              
              
            } finally {

              os.close();
            	
            }
            
          }
          
        } finally {
          
          // The client input stream is closed on every path out of the copy branch, including
          // failures.
          getClientRequestInputStream().close();
        	
        }
        
      }
      
    }
    
    return true;
    
  }
  
  /**
   * Does nothing; the response code is copied by {@link #copyResponseCodeToClient()}.
   * This method is final and cannot be overridden.
   * @throws Exception 
   */
  public final void copyResposeCodeToClient() throws Exception {
    
  }
  
  /**
   * Copies the response code of the target connection to the client response.
   */
  public void copyResponseCodeToClient() throws Exception {
    
    final int responseCode;
    
    // readResponseCodeFromTarget opens the connection if needed and waits for the status line.
    responseCode = readResponseCodeFromTarget();
    
    info("about to copy HTTP-Response-Code from server to client: " + responseCode);
    
    getResponse().setStatus(responseCode);
    
  }
  
  /**
   * Read the response code from the target URL connection
   */
  public int readResponseCodeFromTarget() throws Exception {
    
    // For the JDK connection, getResponseCode returns -1 when the response is not valid HTTP.
    final HttpURLConnection httpUrlConnection;
    
    httpUrlConnection = getHttpUrlConnection();
    
    return httpUrlConnection.getResponseCode();
    
  }
  
  /**
   * This method does this:
   * - Read from {@link HttpURLConnection#getInputStream()} and then write to response OutputStream. 
   * - If that fails, uses {@link HttpURLConnection#getErrorStream()} (if not null) 
   *   and writes to response OutputStream before returning.
   * @return the number of copied bytes, or -1 if nothing could be copied
   */
  public int copyResponseStreamsToClient() throws Exception {
    
    
    // The body is taken from the normal input stream first; only if that yields nothing or fails
    // is the error stream tried.
    try {
      
      // For the JDK connection, getInputStream throws an IOException when the status is 400 or
      // higher, which lands in the outer catch and falls through to the error stream.
      if (null != getServerResponseInputStream()) {
        
        try {
          
          info("about to copy urlConnection.inputStream to " 
              + "response.outputStream....");
          
          // Returns the number of bytes copied as reported by CopyStreamTool.
          return createCopyStreamTool().copyStreams(getServerResponseInputStream(), getClientResponseOutputStream());
          
        } 
        catch (Exception e) {
          
          // A failure during copying is only logged, and the method continues to the error-stream
          // attempt.
          info("Exception occured while copying input stream to client", e);
          
        }
        finally {
          
          // The stream is fetched again to close it; this finally also runs after a successful
          // copy.
          getServerResponseInputStream().close();
          
        }
        
      
      }
      
    } 
    catch (IOException e1) {
      
      info("URL-Connection for " + getTargetUrl() + " : Input stream can " +
          "not be read (" + e1.getMessage() + ')');
      
      debug("No input stream for " + getTargetUrl() + 
          ". Generaly it is OK if there is no input stream! " + 
          "See following stack trace for details", e1);
      
    }
    
    {
      
      {
        
        // The error stream is only non-null when the target answered with an error status and sent
        // a body.
        if (null != getHttpUrlConnection().getErrorStream()) {
          
  
          try {

            info("about to copy urlConnection-error-Stream to response.outputStream....");
            return createCopyStreamTool().copyStreams(getHttpUrlConnection().getErrorStream(), getClientResponseOutputStream());
            
          } 
          catch (Exception e) {
            
            info("URL-Connection for " + getTargetUrl() + " : Error stream can not be read (" 
                + e.getMessage() + ')');
            
            debug("No error stream from. Generaly its OK if there is no input stream!", e);
            
          }
          finally {

            getHttpUrlConnection().getErrorStream().close();
        	  
          }
          
        }
        
      }
      
    }
    
    // -1 means neither stream supplied a body.
    return -1;
    
  }
  
  /**
   * Override points for the three streams; the copy methods fetch them through these getters
   * instead of using the request, response and connection directly.
   */
  public InputStream getClientRequestInputStream() throws IOException {
    return getRequest().getInputStream();
  }
  
  public OutputStream getClientResponseOutputStream() throws IOException {
    return getResponse().getOutputStream();
  }
  
  public InputStream getServerResponseInputStream() throws IOException, Exception {
    
    return getHttpUrlConnection().getInputStream();
  }
  
  
  /**
   * @return a new {@link CopyStreamTool} instance, 
   *         initialized with the logger, the logger name and the 
   *         maximum number of kilobytes of content to be logged.
   */
  public CopyStreamTool createCopyStreamTool() {
    // A new tool is built for every copy, using this proxy's logger and content-log limit.
    return new CopyStreamTool(getLogger(), getLoggerName(), getMaxContentLogKb());
  }
  
  @Override
  public List<Cookie> getAdditionalCookies() {
    return additionalCookies;
  }
  @Override
  public List<String> getCookiesInvisibleForServer() {
    return cookieNamesInvisibleForServer;
  }
  
  /**
   * Names are added exactly as given; lookups lower-case the queried name, so entries containing
   * upper-case letters never match.
   */
  @Override
  public void addLcCookieNamesInvisibleForServer(final List<String> lcCookieNames) {
    if (lcCookieNames != null) {
      getCookiesInvisibleForServer().addAll(lcCookieNames);
    }
    
  }
  
  /**
   * Lower-cases the name so it matches the lower-cased lookup in isCookieToBeSentToServer.
   */
  @Override
  public void addCookieNameInvisibleForServer(final String cookieName) {
    
    getCookiesInvisibleForServer().add(cookieName.toLowerCase());
    
  }
  
  @Override
  public HttpProxyUrlConnectionHandler getHttpConnectionHandler() {
    
    return httpProxyUrlConnectionHandler;
    
  }
  
  @Override
  public Set<String> getHttpHeaderNamesInvisibleForClient() {
    
    return httpHeaderNamesInvisibleForClient;
  }
  
  @Override
  public Set<String> getHttpHeaderNamesInvisibleForServer() {
  
    return httpHeaderNamesInvisibleForServer;
    
  }
  
  @Override
  public List<HttpHeader> getHttpHeaders2Add4Server() {
    
    return httpHeaders2Add4Server;
    
  }
  
  protected Set<String> getHttpHeaderNameSet2Set4Server() {
  
    return this.httpHeaderNameSet2Set4Server;
    
  }
  
  /**
   * @return Returns the httpHeaders2Add4Client.
   */
  public List<HttpHeader> getHttpHeaders2Add4Client() {
    
    return httpHeaders2Add4Client;
    
  }
  
  /**
   * @return Returns the httpHeaders2Set4Client.
   */
  public List<HttpHeader> getHttpHeaders2Set4Client() {
    
    return httpHeaders2Set4Client;
    
  }
  
  protected Set<String> getHttpHeaderNameSet2Set4Client() {
    
    return this.httpHeaderNameSet2Set4Client;
    
  }
  
  @Override
  public List<HttpHeaderWithPriority> getHttpHeaders2Set4Server() {
    return this.httpHeaders2Set4Server;
  }
  
  /**
   * Creates the connection on first use through the connection handler and reuses it for every
   * later step in both phases.
   */
  @Override
  public HttpURLConnection getHttpUrlConnection() throws Exception    {
    
    if (null == httpURLConnection) {
      
      // The handler receives the normalized target URL, which is null if normalization failed in
      // the constructor.
      httpURLConnection = getHttpConnectionHandler().createHttpURLConnection(getTargetUrl());
      
      {
        
        // Disallow HTTP redirections, they are passed on to the client
        httpURLConnection.setInstanceFollowRedirects(false);
        // Redirects are not followed, so a 3xx status and its Location header reach the client,
        // where the Location value is rewritten to point at this proxy.
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(true);
        
      }
      
    }
    
    return httpURLConnection;
    
  }
  
  @Override
  public PvpLogger getLogger() {
    return logger;
  }
  
  /**
   * name of logger to be used
   */
  @Override
  public String getLoggerName() {
    
    // Fixed logger name, also handed to every CopyStreamTool.
    return "pfpportal.pep.http";
  }
  
  /**
   * @return Returns the servletRequest.
   */
  @Override
  public HttpServletRequest getRequest() {
    return request;
  }
  /**
   * @return Returns the servletResponse.
   */
  @Override
  public HttpServletResponse getResponse() {
    return response;
  }
  
  
  /**
   * Returns the shared static set, so any change made through it affects every proxy instance.
   */
  public Set<String> getResponseHeadersForAbsoluteUrlRewriting() {
    
    return DEFAULT_RESPONSE_HEADERS_ABSOLUTE_URL_REWRITING;
    
  }
  
  @Override
  public String getTargetUrl() {
    
    return this.targetUrl;
    
  }
  
  @Override
  public ProxyUrlRewriter getUrlRewriter() {
    return proxyUrlRewriter;
  }
  /**
   * Tests if <code>cookieName</code> is, ignoring case, the name of one of the
   * additional cookies.
   * @param cookieName
   */
  public boolean isNameOfAnAdditionalCookie(final String cookieName) {
    
    return additionalCookieLowercaseNameList.contains(cookieName.toLowerCase());
    
  }
  
  /**
   * Request headers are written before the body because copyRequestStreamsToServer opens the
   * output stream and thereby the connection, after which URLConnection rejects further request
   * properties with IllegalStateException.
   */
  public boolean passRequestToServer() throws Exception {
    
    copyHttpHeadersToServer();
    
    writeHeaders2Add2Server();
    
    writeHeaders2Set2Server();
    
    copyCookiesToServer();
    
    // The result decides whether startTransfer goes on to the response phase.
    return copyRequestStreamsToServer();
    
  }
  
  
  /**
   * Headers, cookies, status and length are written before any body bytes, because they must be in
   * place before the servlet response is committed by writing to its output stream.
   */
  public void passResponseToClient() throws Exception {
    
    copyHttpHeadersToClient();
    
    writeHeaders2Add2Client();
    
    writeHeaders2Set2Client();
    
    // Server cookies come before additional cookies, so both kinds are added to the response.
    copyCookiesToClient();
    
    addAdditionalCookies4Client();
    
    // The status is copied after the headers but still before the body stream is written.
    copyResponseCodeToClient();
    
    copyContentLengthToClient();
    
    copyResponseStreamsToClient();
    
    // The client output stream is closed even when no body could be copied.
    getClientResponseOutputStream().close();
    
  }
  
  /**
   * Rewrites an absolute URL of a response header for the client, if it points to the target server.
   * @return the rewritten URL, or <code>null</code> if the URL does not point to the target server
   */
  public String rewriteAbsoluteUrlFromResponseHeader(final String headerName, final String url2Rewrite)
    throws MalformedURLException, URISyntaxException {
    debug("About to rewrite absolute URL " + url2Rewrite + " from response header " + headerName + " for client");
    final URL urlToRewriteLC;
    final URL targetURLLC;
    
    // host, protocol and port are compared in lower case
    urlToRewriteLC = new URL(AbsoluteURINormalizer.normalize(url2Rewrite.toLowerCase()));
    // Host, protocol and port are compared on lower-cased forms of both URLs; the URL to rewrite
    // is normalized the same way as the target in the constructor.
    targetURLLC = new URL(getTargetUrl().toLowerCase());
    
    // All three parts must match. URL.getPort is -1 when no port is written, so a URL with an
    // explicit port and one without are treated as different.
    if (targetURLLC.getHost().equals(urlToRewriteLC.getHost()) 
        && targetURLLC.getProtocol().equals(urlToRewriteLC.getProtocol())
        && targetURLLC.getPort() == urlToRewriteLC.getPort()) {
      
      debug("Host, protocol and port of the URL to rewrite are pointing to the target Server.");
      
      // The rewriter receives the unchanged URL, so only the comparison ignores case and the path
      // keeps its original case.
      return getUrlRewriter().rewriteURLForClient(request.getRequestURL().toString(), url2Rewrite);
      
    } else {
      
      debug("Host, protokoll and or Port of the given URL(" + url2Rewrite 
          + ") does not match with the target URL(" + getTargetUrl() + "). URL will not be rewritten!");
      
      return null;
      
    }
    
  }
  
  
  /**
   * The original domain is not used; the result is always the host of the current request URL, so
   * cookies are scoped to the host the client called.
   */
  public String rewriteCookieDomainForClient(String originalDomain) {
    
    final URL url;
    
    try {
      
      url = new URL(request.getRequestURL().toString());
      
      return url.getHost();
      
    } catch (MalformedURLException e) {
      // A malformed request URL is logged and yields null, which is then set as the cookie's
      // domain.
      fatal("Unexpected Exception occured", e);
      return null;
    }
    
  }
  
  /**
   * Create a cookie path, that points to this proxy.
   * @param path
   * @return <code>null</code> if building the path fails
   */
  public String rewriteCookiePathForClient(String path) {
    
    try {
      
      // A root path gets a path chosen by the rewriter for the current request instead of being
      // resolved against the target.
      if ("/".equals(path.trim())) {
        
        return getUrlRewriter().getPathForRootCookie(request.getRequestURL().toString());
        
        
      } else {
        
        final URL tu;
        final URL cookiePathURL;
        
        tu = new URL(getTargetUrl());
        // Other paths are resolved against the target URL, making them absolute so the rewriter
        // can map them like any URL pointing to the target.
        cookiePathURL = new URL(tu, path);
        
        {
          final ProxyUrlRewriter urlRewriter;
          final String rewrittenUrl;
          
          urlRewriter = getUrlRewriter();
          
          rewrittenUrl = urlRewriter.rewriteURLForClient(request.getRequestURL().toString(), cookiePathURL.toExternalForm());
          
          // The rewriter may return an absolute URL; a cookie path needs only the server-relative
          // part, so scheme, host and port are stripped.
          if (!URITools.isAbsoluteURI(rewrittenUrl)) {
          return rewrittenUrl;
          }
          else
          {
            return URITools.getServerRelativeURI(rewrittenUrl);
          }
          
        }
        
      }
      
    } catch (MalformedURLException e) {
      
      // A malformed URL yields null, which rewritePathInSetCookieValue answers by keeping the
      // original path.
      fatal("Unexpected Exception occured!", e);
      return null;
      
    }
    
  }
  
  /**
   * Parses one Set-Cookie value, adjusts its secure option, path and domain for the client, and
   * returns the rebuilt header value; attributes that are missing are not added.
   */
  public String rewritePathInSetCookieValue(final String setCookieHeaderValue) {
    
    debug("Rewriting Set-Cookie value:" + setCookieHeaderValue);
    
    final SetCookieHeaderValue cookieHeaderValue;
    final String name;
    final String path;
    final String domain;
    
    cookieHeaderValue = new SetCookieHeaderValue(setCookieHeaderValue);
    name = cookieHeaderValue.getName();
    path = cookieHeaderValue.getPath();
    domain = cookieHeaderValue.getDomain();
    
    // A value without a name always goes through setSecureOptionIfNeeded; named cookies only when
    // the secure-cookie decider agrees.
    if (null == name || this.getSecureCookieDecider().useSecureOption4CookieNamed(name) ) {
      cookieHeaderValue.setSecureOptionIfNeeded();
    }
    
    if (null != path) {
      
      String newPath;
      
      // Any exception from path rewriting keeps the original path rather than failing the whole
      // response.
      try {
        newPath = rewriteCookiePathForClient(path);
      } catch (Exception e) {
        info("rewritePathAndDomainForSetCookie: Unable to rewrite Cookie path \"" + path + "\"(" 
            + setCookieHeaderValue + ';' + request.getRequestURL().toString() + ')',e);
        info("Cookie path will be passed to client without modification!");
        newPath = path;
      }
      
      // A null result from the path rewrite also falls back to the original path.
      if (null == newPath) {
        cookieHeaderValue.setPath(path);
      } else {
        cookieHeaderValue.setPath(newPath);
      }
      
    }
    
    if (null != domain) {
      
      // can be the same domain as before.
      final String newDomain;
      
      // Only a domain attribute that is already present is replaced, always with the host of the
      // current request.
      newDomain = rewriteCookieDomainForClient(domain);
      
      cookieHeaderValue.setDomain(newDomain);
      
    }
    
    debug("Rewritten Set-Cookie value:" + cookieHeaderValue.getHeaderValue());
    
    return cookieHeaderValue.getHeaderValue();
    
  }
  
  
  /**
   * Passes the request to the server and, if that succeeded, the response to the client.
   */
  @Override
  public void startTransfer() throws Exception {
    
    // passRequestToServer currently only returns true, so the response phase runs unless an
    // exception is thrown during the request phase.
    if (passRequestToServer()) {
      
      passResponseToClient();
      
    }
    
  }
  
  
  /**
   * Adds the headers of {@link #httpHeaders2Add4Client} to the client response.
   */
  public void writeHeaders2Add2Client() throws Exception {
    
    info("About to add additional headers for client...");
    
    // Each header is skipped if its value is blank or if a header with the same name is registered
    // to be set.
    for(final HttpHeader header:getHttpHeaders2Add4Client()) {
      
      String headerName;
      
      headerName = header.getName();
      
      if (header.getValue() == null || header.getValue().trim().length() == 0) {
        
        info("Unable to add additional header \"" + headerName + 
            "\" for client: No header value assigned, header will be ignored!");
        
      } else {
        
        // Names registered via addHttpHeader2Set4Client take precedence and are written later by
        // writeHeaders2Set2Client.
        if (isHttpHeader2Set4Client(header.getName())) {
          
          warn("Unable to add additional header \"" + header.getName() + "\" for client: A header " +
              "with this name will be set later!");
          
        } else {
          
          getResponse().addHeader(headerName, header.getValue());
          
          info("Added additional header for client: " + headerName + '=' + header.getValue());
          
        }
        
      }
      
    }
    
    info("Finished adding additional headers for client!");
    
  }
  
  /**
   * Adds the extra server headers, in the order they were registered, after the copied client
   * headers; blank values, names rejected by the whitelist regexp and names registered to be set
   * are skipped.
   */
  public void writeHeaders2Add2Server() throws Exception {
    
    info("About to add additional headers for server....");
    
    {
      
      final Iterator<HttpHeader> i;
      
      i = getHttpHeaders2Add4Server().iterator();
      
      while(i.hasNext()) {
        
        final HttpHeader header;
        String headerName;
        
        header = i.next();
        headerName = header.getName();
        
        if (null == header.getValue() || 0 == header.getValue().trim().length()) {
          
          info("Additional header \"" + headerName + "\" does not have a " + 
              "value! Header will be ignored!");
  
        } else if (! isHeaderNameRegExpForHeadersCopiedToServerMatching(headerName)) {
          
          info("Http header " + headerName + " will not be added to server, beacause " + 
              "it does not match regexp for headers to be copied to server");
          
          
        } else if (isHttpHeader2Set4Server(header.getName())) {
          
          warn("Http header " + header.getName() + " will not be added, because a header with this name will be set later");
          
        } else {
        
          String headerValue;
          
          headerValue = header.getValue();
          
          // The masker sees the configured value, just like client header values in
          // copyHttpHeadersToServer.
          if (headerMasker4Server != null) {
            headerValue = headerMasker4Server.maskHeaderValue(headerName, header.getValue());
          }
          
          // addRequestProperty appends, so a client header with the same name that passed the
          // filters is still sent alongside this one.
          getHttpUrlConnection().addRequestProperty(headerName, headerValue);
          
          info("Added HTTP header: " + headerName + '=' + 
              ((headerFilter != null && headerFilter.isEntryFiltered(headerName)) ? "(removed from log)" : headerValue));
          
        }
        
      }

    }
  }
  
  
  /**
   * Writes every registered set-header with a non-blank value; because same-named server headers
   * and added headers were skipped earlier, these are the only values for their names, though two
   * entries with one name both get added.
   */
  public void writeHeaders2Set2Client() throws Exception {
    
    info("About to set headers for client...");
    
    for(final HttpHeader header: getHttpHeaders2Set4Client()) {
      
      final String headerName;
      
      headerName = header.getName();
      
      if (header.getValue() == null || header.getValue().trim().length() == 0) {
        
        info("Unable to set header \"" + headerName + 
            "\" for client: No header value assigned, header will be ignored!");
        
      } else {
        
        // addHeader is used, so several set-headers registered under one name all reach the
        // client.
        getResponse().addHeader(headerName, header.getValue());
        
        info("Set header for client: " + headerName + '=' + header.getValue());
        
      }
      
      info("Finished setting headers for client!");
      
    }
    
  }
  
  /**
   * Writes one value per header name, chosen by priority, onto the target connection.
   */
  public void writeHeaders2Set2Server() throws Exception {
    
    info("about to set headers for server....");
    
    {
      
      final Iterator<HttpHeaderWithPriority> i;
      
      // Entries come out of a HashMap, so the order in which the headers are written is
      // unspecified.
      i = this.findHttpHeadersWithHighestPriority(getHttpHeaders2Set4Server()).values().iterator();
      
      
      
      while(i.hasNext()) {
        
        final HttpHeaderWithPriority header;
        
        header = i.next();
        
        String headerValue;
        
        headerValue = header.getValue();
        
        if (headerMasker4Server != null) {
          headerValue = headerMasker4Server.maskHeaderValue(header.getName(), headerValue);
        }
        
        // setRequestProperty replaces any value of the same name written before; client headers of
        // that name were already kept out in copyHttpHeadersToServer.
        getHttpUrlConnection().setRequestProperty(header.getName(), headerValue);
        
      }
      
    }
    
  }
  
  /**
   * Reduces the list to one entry per lower-cased name, keyed by that lower-case name; blank
   * values and names rejected by the whitelist regexp are left out.
   */
  protected Map<String, HttpHeaderWithPriority> findHttpHeadersWithHighestPriority(final List<HttpHeaderWithPriority> headers) {
    final Map<String, HttpHeaderWithPriority> toBeSetHeaders;
    
    toBeSetHeaders = new HashMap<String, HttpHeaderWithPriority>();
    
    for(final HttpHeaderWithPriority header: headers) {
      
      if (null == header.getValue() || 0 == header.getValue().trim().length()) {
        
        debug("Header to set, named " + header.getName() + " has no value. Header will not be set!");
        
      } else {
      
        final String headerName;
        
        headerName = header.getName();
        
        if (! isHeaderNameRegExpForHeadersCopiedToServerMatching(headerName)) {
          
          info("Http header " + headerName + " will not be set to server, because " + 
              "it does not match regexp for headers to be copied to server");
          
          
        } else {
        
          final boolean filteredEntry;
          
          filteredEntry = (headerFilter != null) && headerFilter.isEntryFiltered(header.getName());
          
          if (toBeSetHeaders.containsKey(headerName.toLowerCase())) {
            
            
            // Only a strictly higher priority replaces, so among equal priorities the first
            // registered header wins. Example: X-A at 0, then x-a at 5, then X-A at 5 leaves the
            // x-a entry with priority 5.
            if (toBeSetHeaders.get(headerName.toLowerCase()).getPriority() < header.getPriority()) {
             
              toBeSetHeaders.put(headerName.toLowerCase(), header);
              
              info("Reset HTTP header because of higher priority: " + header.getName() + "=" + 
                  (filteredEntry ? "(removed from log)" : header.getValue()));
              
            }
            
            
            
          } else {
            
            toBeSetHeaders.put(headerName.toLowerCase(), header);
            
            info("Set HTTP header: " + header.getName() + "=" + 
                (filteredEntry ? "(removed from log)" : header.getValue()));
            
          }
          
        }
      }
      
    }
    
    return toBeSetHeaders;
    
  }
  
  public HttpProxyUrlConnectionHandler getHttpProxyUrlConnectionHandler() {
    return httpProxyUrlConnectionHandler;
  }
  
  public ProxyUrlRewriter getProxyUrlRewriter() {
    return proxyUrlRewriter;
  }
  
  public HeaderFilter getHeaderFilter() {
    return headerFilter;
  }
  
  
  @Override
  public HttpProxyHeaderMasker4Server getHeaderMasker4Server() {
    return headerMasker4Server;
  }
  
  @Override
  public String getOriginalRequestMethod() {
    
    return getRequest().getMethod();
    
  }
  
  /**
   * @return the Field {@link #cookieHandler}
   */
  @Override
  public HttpProxyCookieHandler getCookieHandler() {
    return cookieHandler;
  }
  
  @Override
  public int getMaxContentLogKb() {
    return maxContentLogKb;
  }
  
  /**
   * @return the field {@link #secureCookieDecider}.
   */
  @Override
  public HttpProxySecureCookieDecider getSecureCookieDecider() {
    return this.secureCookieDecider;
  }
  
  @Override
  public String getHeaderNameRegExpForHeadersCopiedToServer() {
    return headerNameRegExpForHeadersCopiedToServer;
  }
  
  /**
   * Clearing the cached pattern makes the next match compile the new expression.
   */
  @Override
  public void setHeaderNameRegExpForHeadersCopiedToServer(final String headerNameRegExpForHeadersCopiedToServer) {
    this.headerNameRegExpForHeadersCopiedToServer = headerNameRegExpForHeadersCopiedToServer;
    headerNameRegExpForHeadersCopiedToServerPattern = null;
  }
  
  /**
   * Appends the key to the list stored under the lower-cased header name, creating the list if
   * needed; duplicate keys are kept and removal simply handles them again.
   */
  @Override
  public void addHttpHeaderValueKeyInvisibleForClient(final String headerName, final String headerValueKey) {
    
    final String headerNameLc;
    List<String> keyList;
    
    headerNameLc = headerName.toLowerCase();
    
    keyList = this.getHttpHeaderValueKeysInvisibleForClient().get(headerNameLc);
    
    if (keyList == null) {
      keyList = new ArrayList<String>();
    }
    
    keyList.add(headerValueKey);
    
    this.getHttpHeaderValueKeysInvisibleForClient().put(headerNameLc, keyList);
    
  }
  
  /**
   * The map is created on first access, so callers never see null.
   */
  protected Map<String, List<String>> getHttpHeaderValueKeysInvisibleForClient() {
    
    if (httpHeaderValueKeysInvisibleForClient == null) {
      httpHeaderValueKeysInvisibleForClient = new HashMap<String, List<String>>();
    }
    
    return this.httpHeaderValueKeysInvisibleForClient;
    
  }
  
  /**
   * Server-side counterpart of the client method above, writing to the server map.
   */
  @Override
  public void addHttpHeaderValueKeyInvisibleForServer(final String headerName, final String headerValueKey) {
    
    final String headerNameLc;
    List<String> keyList;
    
    headerNameLc = headerName.toLowerCase();
    
    keyList = this.getHttpHeaderValueKeysInvisibleForServer().get(headerNameLc);
    
    if (keyList == null) {
      keyList = new ArrayList<String>();
    }
    
    keyList.add(headerValueKey);
    
    this.getHttpHeaderValueKeysInvisibleForServer().put(headerNameLc, keyList);
    
  }
  
  /**
   * Created on first access, like the client map.
   */
  protected Map<String, List<String>> getHttpHeaderValueKeysInvisibleForServer() {
    
    if (this.httpHeaderValueKeysInvisibleForServer == null) {
      this.httpHeaderValueKeysInvisibleForServer = new HashMap<String, List<String>>();
    }
    
    return this.httpHeaderValueKeysInvisibleForServer;
    
  }
  
  /**
   * Handlers are kept in insertion order, which is the order copyHttpHeadersToClient runs them.
   */
  @Override
  public void addResponseHandler(HttpProxyResponseHandler responseHandler ) {
    if (responseHandlers == null) {
      responseHandlers = new ArrayList<HttpProxyResponseHandler>();
    }
    responseHandlers.add(responseHandler);
  }
  
  /**
   * True only when at least one handler has been added.
   */
  protected boolean hasResponseHandlers() {
    return responseHandlers != null && responseHandlers.size() > 0;
  }
  
  public List<Pattern> getHttpHeaderNameRegExpPatternsInvisibleForServer() {
    return this.httpHeaderNameRegExpPatternsInvisibleForServer;
  }
  
}
