package at.gv.cio.stdportal.tools.net;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tools for URIs and URLs: their parts, their query parameters and their
 * normalization (see {@link AbsoluteURINormalizer}).
 */
public class URITools {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** scheme ":" at the start of an absolute URI (RFC 3986 3.1) */
	private static final Pattern ABSOLUTE_URI = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*:");

	/** characters, besides letters and digits, that stay as they are in a normalized URI */
	private static final String UNRESERVED = "-._~";
	private static final String RESERVED_KEPT = ":/?#@!$&'()*+,;=";

	/**
	 * Returns the URL without its query (and what follows it).
	 */
	public static String removeQuery(String url) {
		int idx = url.indexOf('?');
		return idx == -1 ? url : url.substring(0, idx);
	}

	/**
	 * Returns the query of the URL (without fragment), or null if it has none.
	 */
	public static String getQuery(String url) {
		int idx = url.indexOf('?');
		if (idx == -1) {
			return null;
		}
		String query = url.substring(idx + 1);
		int fragment = query.indexOf('#');
		return fragment == -1 ? query : query.substring(0, fragment);
	}

	/**
	 * Returns path and query of an absolute URL, e.g. /app/page?x=y
	 */
	public static String getServerRelativeURI(String url) throws MalformedURLException {
		String file = new URL(url).getFile();
		return file.length() == 0 ? "/" : file;
	}

	/**
	 * Returns the path of an absolute URL, e.g. /app/page
	 */
	public static String getServerRelativeURIWithoutQuery(String url) throws MalformedURLException {
		String path = new URL(url).getPath();
		return path.length() == 0 ? "/" : path;
	}

	/**
	 * Returns the host of the URL.
	 */
	public static String getServerName(String url) throws URISyntaxException {
		return new URI(url).getHost();
	}

	/**
	 * Returns the URL relative to the base URL, so that base + result = url
	 * (the URL itself if it does not lie below the base).
	 */
	public static URI getRelativeURL(String url, String baseUrl) throws URISyntaxException {
		return new URI(baseUrl).relativize(new URI(url));
	}

	/**
	 * @see #getRelativeURL(String, String)
	 */
	public static String getRelativeURLString(String url, String baseUrl) throws URISyntaxException {
		return getRelativeURL(url, baseUrl).toString();
	}

	/**
	 * Returns true if the URI starts with a scheme, e.g. https:
	 */
	public static boolean isAbsoluteURI(String uri) {
		return ABSOLUTE_URI.matcher(uri).find();
	}

	/**
	 * Returns true if the URI is relative to the server root, e.g. /app/page
	 */
	public static boolean isServerRelativeURI(String uri) {
		return uri.startsWith("/") && !uri.startsWith("//");
	}

	/**
	 * @see AbsoluteURINormalizer
	 */
	public static String normalizeAbsoluteURI(String uri) throws URISyntaxException {
		return AbsoluteURINormalizer.normalize(uri);
	}

	/**
	 * Normalizes the percent-encoding of (a part of) an URI (RFC 3986 6.2.2):
	 * escaped unreserved characters are decoded, the hex digits of the other
	 * escapes are written in upper case, and characters that may not stand in
	 * an URI (including a '%' that starts no escape) are percent-encoded in UTF-8.
	 * @return the normalized String, null for null
	 */
	public static String normalizeCharactersEncoding(String uriPart) {
		if (uriPart == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(uriPart.length());
		for (int i = 0; i < uriPart.length(); i += Character.charCount(uriPart.codePointAt(i))) {
			int c = uriPart.codePointAt(i);
			if (c == '%' && i + 2 < uriPart.length() && isHex(uriPart.charAt(i + 1)) && isHex(uriPart.charAt(i + 2))) {
				char decoded = (char) Integer.parseInt(uriPart.substring(i + 1, i + 3), 16);
				if (isUnreserved(decoded)) {
					out.append(decoded);
				} else {
					out.append(uriPart.substring(i, i + 3).toUpperCase());
				}
				i += 2;
			} else if (isUnreserved(c) || (c < 128 && RESERVED_KEPT.indexOf(c) != -1)) {
				out.append((char) c);
			} else {
				for (byte b : new String(Character.toChars(c)).getBytes(UTF8)) {
					out.append('%').append(String.format("%02X", b & 0xff));
				}
			}
		}
		return out.toString();
	}

	private static boolean isHex(char c) {
		return "0123456789abcdefABCDEF".indexOf(c) != -1;
	}

	private static boolean isUnreserved(int c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c < 128 && UNRESERVED.indexOf(c) != -1);
	}

	/**
	 * Parses the query parameters (name=value&amp;...) decoded in UTF-8.
	 * @return the values of each parameter in their order, an empty map for null
	 */
	public static Map<String, List<String>> parseUTF8QueryParameter(String query) {
		return parseQueryParameter(query, "UTF-8");
	}

	private static Map<String, List<String>> parseQueryParameter(String query, String charset) {
		Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
		if (query == null) {
			return parameters;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq == -1 ? pair : pair.substring(0, eq), charset);
			String value = eq == -1 ? "" : decode(pair.substring(eq + 1), charset);
			List<String> values = parameters.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				parameters.put(name, values);
			}
			values.add(value);
		}
		return parameters;
	}

	private static String decode(String encoded, String charset) {
		try {
			return URLDecoder.decode(encoded, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("Unsupported charset " + charset, e);
		} catch (IllegalArgumentException e) {
			// not a valid escape: keep the value as it came
			return encoded;
		}
	}

	/**
	 * Parses the query parameters decoded in UTF-8.
	 */
	public static Map<String, String[]> getQueryParameterMap(String query) {
		return getQueryParameterMap(query, "UTF-8");
	}

	/**
	 * Parses the query parameters decoded in the given charset.
	 * @return the values of each parameter, an empty map for null
	 */
	public static Map<String, String[]> getQueryParameterMap(String query, String charset) {
		Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, List<String>> parameter : parseQueryParameter(query, charset).entrySet()) {
			parameters.put(parameter.getKey(), parameter.getValue().toArray(new String[0]));
		}
		return parameters;
	}

	/**
	 * Returns the values of the query parameter, or null if it is not given.
	 */
	public static String[] getQueryParameterValues(String query, String name, String charset) {
		return getQueryParameterMap(query, charset).get(name);
	}

	/**
	 * Returns the first value of the query parameter, or null if it is not given.
	 */
	public static String getQueryParameter(String query, String name, String charset) {
		String[] values = getQueryParameterValues(query, name, charset);
		return values == null ? null : values[0];
	}
}
