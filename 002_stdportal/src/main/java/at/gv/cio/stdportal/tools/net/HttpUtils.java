package at.gv.cio.stdportal.tools.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletRequestContext;

/**
 * HTTP utility methods for clients and servlets.
 * 
 */
public final class HttpUtils
{
	/**
	 * The valid HTTP-Methods
	 */
	public static final String METHOD_CONNECT = "CONNECT";
	public static final String METHOD_DELETE = "DELETE";
	public static final String METHOD_GET = "GET";
	public static final String METHOD_HEAD = "HEAD";
	public static final String METHOD_OPTIONS = "OPTIONS";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_PUT = "PUT";
	public static final String METHOD_TRACE = "TRACE";
	
	
	/**
	 * Header names are kept in lower case, so any comparison against received header names must
	 * ignore case.
	 */
	public static final String HTTP_HEADER_CONNECTION ="connection";
	public static final String HTTP_HEADER_LOCATION = "location";
	public static final String HTTP_HEADER_DESTINATION = "destination";
	public static final String HTTP_HEADER_CONTENT_LOCATION = "content-location";
	public static final String HTTP_HEADER_SET_COOKIE = "set-cookie";
	public static final String HTTP_HEADER_CONTENT_LENGTH = "content-length";
	public static final String HTTP_HEADER_KEEP_ALIVE = "keep-alive";
	public static final String HTTP_HEADER_PROXY_AUTHENTICATE = "proxy-authenticate";
	public static final String HTTP_HEADER_PROXY_AUTHORIZATION = "proxy-authorization";
	public static final String HTTP_HEADER_TE = "te";
	public static final String HTTP_HEADER_TRAILERS = "trailers";
	public static final String HTTP_HEADER_TRANSFER_ENCODING = "transfer-encoding";
	public static final String HTTP_HEADER_UPGRADE = "upgrade";
	public static final String HTTP_HEADER_HOST = "host";
	public static final String HTTP_HEADER_COOKIE = "cookie";
	public static final String HTTP_HEADER_CONTENT_TYPE = "content-type";
	public static final String HTTP_HEADER_EXPECT = "expect";
	
	public static final String HTTP_STRICT_TRANSPORT_SECURITY = "strict-transport-security";

	/**
	 * Hidden constructor of this static utility class.
	 */
	private HttpUtils()
	{
		// avoid instantiation
	}
	

	/**
	* Creates a comma separated string from a list of Strings.
	* @param list The list.
	* @return The comma separated string build from the list.
	*/
	public static String createCommaSeperatedString(List<String> list)
	{
		// An empty list gives null, not "". Elements are joined with a bare ',' and no spaces.
		Iterator<String> iter = list.iterator();
		if (!iter.hasNext())
			return null;
		StringBuffer buf = new StringBuffer(iter.next().toString());
		while (iter.hasNext())
		{
			buf.append(',').append(iter.next().toString());
		}	
		return buf.toString();
	}	

    
    /**
     * Returns an HTTP date representation in the style of
     * RFC 2616, section 3.3.
     * 
     * @param date The date to format.
     * @return The formatted date in GMT.
     */
    public static String getHttpDate(Date date)
    {
    	// setTimeZone makes the fields below come out in GMT whatever the JVM zone is. MONTH is
    	// zero-based, so it indexes moys directly. Single-digit day, hour, minute and second are
    	// zero-padded, e.g. 5 and 7 become "05" and "07". The year is not padded.
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	String timeZoneStr = "GMT";
    	TimeZone zone = TimeZone.getTimeZone(timeZoneStr);
    	cal.setTimeZone(zone);
    	int dow = cal.get(Calendar.DAY_OF_WEEK);
    	int dom = cal.get(Calendar.DAY_OF_MONTH);
    	int m = cal.get(Calendar.MONTH);
    	int y = cal.get(Calendar.YEAR);
    	int hh = cal.get(Calendar.HOUR_OF_DAY);
    	int mm = cal.get(Calendar.MINUTE);
    	int ss = cal.get(Calendar.SECOND);
    	// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7)
    	String[] dows = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    	String[] moys = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    	return dows[dow - 1] + ", " + (dom < 10 ? "0" : "") + dom + ' ' + moys[m] + ' ' + y + ' '
    		+ (hh < 10 ? "0" : "") + hh + ':' + (mm < 10 ? "0" : "") + mm + ':' + (ss < 10 ? "0" : "") + ss + ' ' + timeZoneStr;
    }
    
	/**
	 * Returns the managers needed to setup a HTTPS connection.
	 * @param keyStoreInputStream The key store.
	 * @param keyPassword The key password.
	 * @param keyStoreType The key store type.
	 * @param keyManagerAlgorithm The key manager algorithm, like "SunX509"
	 * @return The key managers for the given key store file.
	 * @throws IOException, GeneralSecurityException in case of invalid settings
	 */
	public static KeyManager[] getKeyManagers(InputStream keyStoreInputStream, char[] keyPassword, String keyStoreType, String keyManagerAlgorithm) throws IOException, GeneralSecurityException
	{
		// Without a stream, keyStoreType and keyManagerAlgorithm are ignored. The factory then
		// uses the default algorithm, and a null key store leaves the key material to the
		// provider's default.
		if (keyStoreInputStream == null)
		{
			KeyManagerFactory defaultFac = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			defaultFac.init(null, null);
			return defaultFac.getKeyManagers();
		}
		// load key in memory
		KeyManagerFactory keyManFac = KeyManagerFactory.getInstance(keyManagerAlgorithm);
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);

		if (keyStoreInputStream != null)
		{
			// The same password unlocks the store and recovers the private keys, so both must
			// match.
			keyStore.load(keyStoreInputStream, keyPassword);	
			keyManFac.init(keyStore, keyPassword);
		}
		KeyManager[] managers = keyManFac.getKeyManagers();

		return managers;
	}
	

	/**
	 * Returns the host name of the request's server. If the port number is greater 
	 * than zero and is not the default HTTP port (80 if scheme is http, 
	 * 443 for https) then the port is added preceeded by a ':' (colon).
	 * @param request The request to get the host name from.
	 * @return The complete host name.
	 */
    public static String getHostNameAndNonDefaultPort(HttpServletRequest request)
    {
    	String scheme = request.getScheme();
    	int port = request.getServerPort();
    	// A non-positive port means none is known, so only the name is returned. The scheme check
    	// is case-sensitive, and only 80 with http and 443 with https count as default. For
    	// example, https on 8443 gives "host:8443", and http on 443 gives "host:443".
    	boolean isDefaultPort = (port <= 0) 
    				|| ("https".equals(scheme) && (port == 443))
    				|| ("http".equals(scheme) && (port == 80));
    	if (isDefaultPort)
    		return request.getServerName();
    	else
    		return request.getServerName() + ':' + port;
    }
 
    /**
     * Returns, if the request uses HTTP HEAD method.
     * @param request The servlets HTTP request
     * @return <code>true</code>, if the HTTP request is a HTTP 1.1 HEAD
     *         request; <code>false</code> otherwise.
     */
	public static boolean isHead(HttpServletRequest request)
	{ 
		// Surrounding whitespace and letter case in the method name are ignored, so " head "
		// counts as HEAD. The same holds for the other is* checks.
		return METHOD_HEAD.equalsIgnoreCase(request.getMethod().trim());
	}  


    /**
     * Returns, if the request uses HTTP GET method.
     * @param request The servlets HTTP request
     * @return <code>true</code>, if the HTTP request is a HTTP 1.1 GET
     *         request; <code>false</code> otherwise.
     */
	public static boolean isGet(HttpServletRequest request)
	{
		return METHOD_GET.equalsIgnoreCase(request.getMethod().trim());
	}



    /**
     * Returns, if the request uses HTTP POST method.
     * @param request The servlets HTTP request
     * @return <code>true</code>, if the HTTP request is a HTTP 1.1 POST
     *         request; <code>false</code> otherwise.
     */
	public static boolean isPost(HttpServletRequest request)
	{
		return METHOD_POST.equalsIgnoreCase(request.getMethod().trim());
	}
	

    /**
     * Returns, if the request uses HTTP PUT method.
     * @param request The servlets HTTP request
     * @return <code>true</code>, if the HTTP request is a HTTP 1.1 PUT
     *         request; <code>false</code> otherwise.
     */
	public static boolean isPut(HttpServletRequest request)
	{
		return METHOD_PUT.equalsIgnoreCase(request.getMethod().trim());
	}  
	
	/**
	 * Returns whether the request is local or not.
	 * @param localServers The server names defining the local servers relative
	 *        to the requesting servlet.
	 * @param request The request to examine.
	 * @return <code>true</code>, if the request is local;
	 * 		   <code>false</code> otherwise.
	 */
	public static boolean isRequestLocal(String[] localServers, HttpServletRequest request)
	{
		if (null == localServers || 0 == localServers.length)
			return false;

		// Only the host name is compared, case-insensitively. The port and scheme play no part,
		// and null entries in the array never match.
		String serverName = request.getServerName();
		for (int i=0; i<localServers.length; i++)
		{
			String internServer = localServers[i];
			if (serverName.equalsIgnoreCase(internServer))
				return true;
		}
		return false;
	}


    /**
     * Prevents caching on the given response object.
     * See also {@link #lightPreventCaching(HttpServletResponse)}.
     *   
     * @param response The response to prevent caching.
     */
    public static void preventCaching(HttpServletResponse response)
    {
		response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "Thu, 01 Dec 1994 16:00:00 GMT");
		// The current time is used, so every response looks freshly modified.
		response.setHeader("Last-Modified", FastHttpDateFormat.getCurrentDate());
    }
    
    /**
     * Prevents caching on the given response object in a lighter way than
     * {@link #preventCaching(HttpServletResponse)}. Uses Cache header with
     * attribute max-age=0.
     *   
     * @param response The response to prevent caching.
     */
    public static void lightPreventCaching(HttpServletResponse response)
    {
    	// Only Cache-Control is set. Caches may still store the response but must revalidate it on
    	// every use.
    	response.setHeader("Cache-Control", "max-age=0");
    }


    /**
     * Parses a multipart request (<code>multipart/form-data</code>) into a map
     * from field name to the sent {@link FileItem}. If a field name occurs more
     * than once, the map holds an array of {@link FileItem}s for it. If the request
     * cannot be parsed, an empty map will be returned.
     * 
     * @param request The HTTP request containing form data
     * @return The map of the form's items.
     */
    public static Map<String, Object> processMultipartRequest(HttpServletRequest request)
    {
    	Map<String, Object> multipartData = new Hashtable<String, Object>();

    	try
    	{
			// The map is filled only after parseRequest returns, so on a FileUploadException it
			// stays empty. Other runtime exceptions are not caught here.
			FileUpload fileUpload = new FileUpload(new DiskFileItemFactory());
			// parse the file uploads
			List<FileItem> fileItems = fileUpload.parseRequest(new ServletRequestContext(request));
	
			for (FileItem fileItem : fileItems)
			{
				String fieldName = fileItem.getFieldName();
		    	// Each map value is either a single FileItem or a FileItem[], so callers must
		    	// check which one they got. A repeated field grows the array by one copy per
		    	// occurrence, and the items stay in arrival order.
		    	Object o = multipartData.get(fieldName);
		    	if (null == o)
		    		multipartData.put(fieldName, fileItem); 
		    	else
		    	{
		    		FileItem[] fileItemArray;
		    		if (o instanceof Object[])
		    		{
		    			int oLength = ((Object[])o).length;
		    			fileItemArray = new FileItem[oLength + 1];
		    			System.arraycopy(o, 0, fileItemArray, 0, oLength);
		    			fileItemArray[oLength] = fileItem;
		    		}
		    		else 
		    		{
		    			fileItemArray = new FileItem[2];
		    			fileItemArray[0] = (FileItem)o;
		    			fileItemArray[1] = fileItem;
		    		}
		    		multipartData.put(fieldName, fileItemArray);
		    	}
			}
    	}
    	catch(FileUploadException fue)
    	{
    		// just return empty map
    	}
		return multipartData;
    }
    
    /**
     * Removes all query params in the query string, which will be filtered 
     * by the given masking pattern. All masking pattern have to be in the following format:
     * <code>/(?:(?&lt;=\?)|(?&lt;=&amp;))paramName=[^&amp;]*(?:(?=&amp;)|(?=$))/</code>.
     * The <code>paramName</code> is replaced by the name of the query param to be masked.
     * An example to mask query params named "password" and "username":<br>
     * <code>Pattern[] maskingPattern = {<br>
     * &nbsp;&nbsp;&nbsp;Pattern.compile("(?:(?&lt;=\\?)|(?&lt;=&amp;))password=[^&amp;]*(?:(?=&amp;)|(?=$))"),<br>
     * &nbsp;&nbsp;&nbsp;Pattern.compile("(?:(?&lt;=\\?)|(?&lt;=&amp;))username=[^&amp;]*(?:(?=&amp;)|(?=$))")<br>
     * };</code><br>
     * 
     * @param toBeMasked The query string to mask.
     * @param maskingPatterns The patterns of the params to remove.
     * @return The masked query string.
     */
    public static String maskQueryParameters(String toBeMasked, Pattern[] maskingPatterns)
    {
    	if (toBeMasked == null || "".equals(toBeMasked) || maskingPatterns == null)
    		return toBeMasked;
    	
    	for (int i = 0; i < maskingPatterns.length; i++)
    	{
    		Matcher matcher = maskingPatterns[i].matcher(toBeMasked);
    		// A pattern removes only the name=value pair and leaves its '&' neighbours, so the
    		// cleanup below runs after each pattern and the next pattern sees a tidy string. For
    		// example, masking password in "a=1&password=x&b=2" gives "a=1&&b=2", which becomes
    		// "a=1&b=2". A parameter is matched only right after '?' or '&'.
    		toBeMasked = matcher.replaceAll("");
    		// remove possible orphan '&'
    		if (toBeMasked.length() > 0 && toBeMasked.charAt(0) == '&')
    			toBeMasked = toBeMasked.substring(1);
    		toBeMasked = toBeMasked.replaceAll("&&", "&");
    		// Removing the last parameter leaves a trailing separator, e.g. "a=1&password=x"
    		// becomes "a=1&" and then "a=1".
    		if (toBeMasked.length() > 0 && toBeMasked.charAt(toBeMasked.length() - 1) == '&')
    			toBeMasked = toBeMasked.substring(0, toBeMasked.length() - 1);
    	}
    	
    	return toBeMasked;
    }
    
    /**
     * Returns the request URL of the current request, followed by the
     * query string if there is a non-blank one.
     */
    public static String getCompleteRequestURL(HttpServletRequest request)
    {
    	StringBuffer requestURLBuffer = request.getRequestURL();
    	String queryString = request.getQueryString();
    	// A whitespace-only query string is dropped. A non-blank one is appended as is, untrimmed.
    	if (null != queryString && 0 < queryString.trim().length())
    	{
    		requestURLBuffer.append('?').append(queryString);
    	}
    	return requestURLBuffer.toString();
    }
    

}
