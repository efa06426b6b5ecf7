package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.common.CommonConfig;
import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.AbsoluteURINormalizer;
import at.gv.cio.stdportal.tools.net.HttpUtils;
import at.gv.cio.stdportal.tools.net.URITools;
import at.gv.cio.stdportal.tools.xforwardedforparser.XForwardedForParser;
import at.gv.cio.stdportal.utils.IteratorToEnumerationWrapper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A wrapper for {@link HttpServletRequest}s.
 * Currently this is for the purpose of reporting only the masked query string
 * and the normalized request URL.
 * Of course this only makes sense if this filter is placed at a position in the
 * chain of filters where there is not a filter wrapping a second time that might
 * access {@code HttpServletRequest#getQueryString()} or
 * {@code HttpServletRequest#getRequestURL()}.
 *
 */
public class PvpSecureWrappedHttpServletRequest extends PostGetDistinguishingHttpServletRequestWrapper {
	/** Masking patterns for query parameters. */
	public Pattern[] getQueryMaskingPatterns() {
		return queryMaskingPatterns;
	}

	private String requestUri = null;

	/** The normalized request URL. */
	private String normalizedRequestURL = null;

	/** The masked normalized query string. This might be null, use {@code getQueryString()}. */
	private String maskedNormalizedQueryString = null;

	/** The unmasked normalized query string. */
	private String unmaskedNormalizedQueryString;

	/** The query masking patterns. */
	private Pattern[] queryMaskingPatterns;

	/** The {@link CommonContext} of the servlet context. */
	private CommonContext commonContext;
	
	private List<String> headerNames;
	
	/** In case we have to modify the XFF Header, the complete new value will be stored here. */
	private String overwrittenXFFHeaderValue = null;

	/**
	 * @param request
	 * @param theQueryMaskingPatterns
	 * @param commonContext
	 * 
	 */
	public PvpSecureWrappedHttpServletRequest(HttpServletRequest request,
			Pattern[] theQueryMaskingPatterns, CommonContext commonContext) {
		super(request);

		this.queryMaskingPatterns = theQueryMaskingPatterns;
		this.commonContext = commonContext;
		createValidatedHeaders();
	}

	public boolean checkProxyAuth() {
		if (getCommonConfig().isUnsecureBypassProxyAuthentication()) {
			return true;
		}
		if (!getCommonConfig().isProxyAuthEnabled()) {
			return false;
		}
		
		String authHeader = super.getHeader(getCommonConfig().getProxyAuthHeaderName());
		if (authHeader == null) {
			return false;
		}
		
		String configuredUser = getCommonConfig().getProxyAuthUsername();
		String configuredPassword = getCommonConfig().getProxyAuthPassword();
		
		try {
			String[] authStrings = new String(StringTools.decodeBase64ToBytes(authHeader), "UTF-8").split(":");
			if (authStrings.length < 2) {
				return false;
			}
			String username = authStrings[0];
			String password = authStrings[1];
			if ((!username.equals(configuredUser)) || (!password.equals(configuredPassword))) {
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			// this should never happen!
			getCommonConfig().error(
			    "Internal Error while checking proxy authentication..."
			        + " Several incoming HTTP headers will be ignored!", e);
			return false;
		}		
		
		return true;
	}
	
	protected void createValidatedHeaders() {
		headerNames = new ArrayList<String> ();
		Enumeration<String> e =  super.getHeaderNames();
		while (e.hasMoreElements()) {
			boolean validHeader = true;
			String headerName = e.nextElement();
			if (headerName.equalsIgnoreCase(getCommonConfig().getInputXFFHeaderName())
			    && getCommonConfig().isRestrictOnAllowedProxies()) {
				validHeader = validateAndAdaptXFFHeader(headerName);
			}
			
			if (headerName.equalsIgnoreCase(getCommonConfig().getProxyAuthHeaderName())) {
				validHeader = false;
			}
			
			
			if (validHeader) {
				headerNames.add(headerName.toLowerCase());				
			}
		}
	}
	
	private boolean validateAndAdaptXFFHeader(String xffHeaderName) {
		XForwardedForParser parsedXFFHeader =
		    new XForwardedForParser(
		        XForwardedForParser.extractArrayFromEnum(super.getHeaders(xffHeaderName)),
		        ",");
		
		
		String[] proxyIps = parsedXFFHeader.getProxyIps();
		
		List<String> trustworthyXFFIPs = new ArrayList<String>();
		boolean clientIpAdded = false;
		if (proxyIps.length > 0) {
			for (int i = proxyIps.length -1; i >=0; --i) {
				String curProxy = proxyIps[i];
				if (getCommonConfig().getAllowedProxies().contains(curProxy)) {
					trustworthyXFFIPs.add(curProxy);
				} else {
					if (i == proxyIps.length - 1) {
						/* Last proxy is not trusted: invalid XFF header, drop it. */
						return false;
					}
					clientIpAdded = true;
					trustworthyXFFIPs.add(curProxy);
					break;
				}
			}
		}
		
		if (!clientIpAdded) {
			trustworthyXFFIPs.add(parsedXFFHeader.getClientIp());
			clientIpAdded = true;
		}

		Collections.reverse(trustworthyXFFIPs);
		
		if (!getCommonConfig().getAllowedProxies().contains(getRemoteAddr())) {
			return false;
		}
		
		setOverwrittenXFFHeaderValue(trustworthyXFFIPs);
		return true;
	}
	
	private void setOverwrittenXFFHeaderValue(List<String> trustworthyXFFIPs) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < trustworthyXFFIPs.size(); ++i) {
			if (i > 0) {
				buffer.append(",");
			}
			buffer.append(trustworthyXFFIPs.get(i));
		}
		overwrittenXFFHeaderValue = buffer.toString();
	}
	
	protected CommonConfig getCommonConfig() {
		return commonContext.getConfig();
	}
	
	@Override
	public HttpSession getSession() {
		return ((HttpServletRequest)getRequest()).getSession();
	}
	
	
	/**
	 * {@inheritDoc}
	 * This function will return the path part of a normalized request URL.
	 */
	@Override
	public String getRequestURI() {
		if (requestUri == null) {
			requestUri = _calculateRequestURI();
		}
		return requestUri;
	}
	
	private String _calculateRequestURI() {
		try {
			String calcURI = URITools.getServerRelativeURI(getRequestURL().toString());
			if (getCommonConfig().removeEmptySegmentsInRequestUrl()) {
				for (String partForChecking : getCommonConfig().getRemoveEmptySegmentsPathRegExp()) {
					Pattern p = Pattern.compile(partForChecking);
					if (isMatch(p, calcURI)
					    && getCommonConfig().removeEmptySegmentsInRequestUrlWarning()) {
						getCommonConfig().warn("Checking if there is more than one Slash in Request URL!");
					}
				}
			}

			return calcURI;
			
		} catch (Exception e) {
			throw new RuntimeException("Problem with normalizing of URI", e);
		}
	}

	private boolean isMatch(Pattern p, String requestURL) {
		Matcher m = p.matcher(requestURL);
		if (m.find()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc} Normalizes the (implicitly absolute) request URL.
	 * Additionally, the jSessionId is attached if not having been supplied
	 * as cookie.
	 */
	@Override
	public StringBuffer getRequestURL() {
		if (normalizedRequestURL == null) {
			normalizedRequestURL = _calculateRequestURL().toString();
		}
		return new StringBuffer(normalizedRequestURL);
	}
	
	private StringBuffer _calculateRequestURL() {
		StringBuffer baseURL = attachJSessionId(super.getRequestURL());
		
		try {
			// This Triggers the commons code to normalize the URL to a simpler or 'more canonical' representation.
			AbsoluteURINormalizer n = new AbsoluteURINormalizer(baseURL.toString());
			return new StringBuffer(n.getNormalizedAbsoluteURI());
		} catch (URISyntaxException e) {
			throw new RuntimeException("Problem with normalization of URI", e);
		}
	}

	
	/**
	 * Attaches the requested session id to the URL String if it was not
	 * supplied as cookie.
	 */
	private StringBuffer attachJSessionId(StringBuffer baseURLBuffer) {
		String jSessionIdForURL;
		if ((jSessionIdForURL = getJSessionIDURLParameterValue()) != null) {			
			baseURLBuffer.append(";jsessionid=");
			baseURLBuffer.append(jSessionIdForURL);
		}
		return baseURLBuffer;
	}

	
	/**
	 * {@inheritDoc} This function will return a masked normalized query string.
	 */

	@Override
	public String getQueryString() {
		if (maskedNormalizedQueryString == null) {
			calculateQueryStrings();
		}
		return maskedNormalizedQueryString;		   
	}

	/**
	 * Calculates the masked and the unmasked normalized query string.
	 */
	private void calculateQueryStrings() {
		unmaskedNormalizedQueryString = URITools.normalizeCharactersEncoding(getBaseRequest().getQueryString());
		maskedNormalizedQueryString = maskPortalQuery(unmaskedNormalizedQueryString);
	}

	/**
	 * Masks a (portal) query string, i.e. replaces the values of query parameters
	 * matching the query masking patterns, so that they don't appear in log files.
	 * 
	 * @param query			query string
	 * @return	masked query string
	 */
	public String maskPortalQuery(String query) {
		return HttpUtils.maskQueryParameters(query, getQueryMaskingPatterns());
	}


	/**
	 * Returns a masked complete URL. Consists of
	 * <code>{@link HttpServletRequest#getRequestURL()}+";jsessionid="+{@link #getJSessionIDURLParameterValue()}+"?"+query-string</code>
	 * . The query string is masked as documented for {@see
	 * maskPortalQuery(String)}, if the query string contains any query
	 * parameters.
	 */
	protected String getMaskedCompleteRequestUrl() {
		StringBuffer requestURLBuffer = new StringBuffer(super.getRequestURL().toString());

		attachJSessionId(requestURLBuffer);

		String queryString = getQueryString();
		if (null != queryString && 0 < queryString.trim().length()) {
			requestURLBuffer.append('?');
			requestURLBuffer.append(queryString);
		}

		return requestURLBuffer.toString();
	}
	
	/**
	 * Returns the complete normalized URL.
	 * Use for logging only, this will modify/mask query parameters. See {@link
	 * maskPortalQuery(String)} and {@see #getMaskedCompleteRequestUrl()}.
	 * @return The string representing the request URL.
	 * @throws MalformedURLException 
	 * @throws URISyntaxException 
	 */
	public String getCompleteRequestUrl() throws MalformedURLException, URISyntaxException {
		String maskedUrl = getMaskedCompleteRequestUrl();
		return URITools.normalizeAbsoluteURI(maskedUrl);
	}
	
	/**
	 * Returns the requested session id if it was not supplied as cookie.
	 * 
	 * @return the requested session id, or null if none was requested or it came from a cookie
	 */
	protected String getJSessionIDURLParameterValue() {
		if (getRequestedSessionId() == null) {
			return null;
		}
		
		if (isRequestedSessionIdFromCookie()) {
			return null;
		}

		return getRequestedSessionId();
	}
	
	public String getRemoteAddr() {
		return super.getRemoteAddr();
	}

	@Override
	public Enumeration<String> getHeaderNames() {
		return new IteratorToEnumerationWrapper<String>(headerNames.iterator());
	}

	@Override
	public String getHeader(String headerName) {
		if (headerName.equalsIgnoreCase(getCommonConfig().getInputXFFHeaderName())
		    && overwrittenXFFHeaderValue != null) {
			return overwrittenXFFHeaderValue;
		}
		if (headerNames.contains(headerName.toLowerCase())) {
			return super.getHeader(headerName);
		} else {
			return null;
		}
		
	}

	@Override
	public Enumeration<String> getHeaders(String headerName) {
		if (headerName.equalsIgnoreCase(getCommonConfig().getInputXFFHeaderName())
		    && overwrittenXFFHeaderValue != null) {
			ArrayList<String> overWrittenList = new ArrayList<String>();
			overWrittenList.add(overwrittenXFFHeaderValue);
			
			return new IteratorToEnumerationWrapper<String>(overWrittenList.iterator());
		}
		if (headerNames.contains(headerName.toLowerCase())) {
			return super.getHeaders(headerName);
		} else {
			return new IteratorToEnumerationWrapper<String>(
			    new ArrayList<String>().iterator());
		}
	}

	
}
