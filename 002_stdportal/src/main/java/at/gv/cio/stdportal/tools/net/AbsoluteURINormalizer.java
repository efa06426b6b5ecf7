package at.gv.cio.stdportal.tools.net;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Normalizes an absolute URI to a simpler, more canonical representation
 * (RFC 3986 6.2.2 and 6.2.3): scheme and host in lower case, the default
 * port of http and https removed, the percent-encoding normalized (see
 * {@link URITools#normalizeCharactersEncoding(String)}), the dot segments
 * removed from the path and an empty path written as "/".
 */
public class AbsoluteURINormalizer {

	private final String normalizedAbsoluteURI;

	/**
	 * @param absoluteURI the URI to normalize
	 * @throws URISyntaxException if it is no absolute hierarchical URI
	 */
	public AbsoluteURINormalizer(String absoluteURI) throws URISyntaxException {
		// the authority stays as it is (brackets of IPv6 hosts), all after it is normalized
		int authority = absoluteURI.indexOf("://");
		int pathStart = authority == -1 ? 0 : authority + 3;
		while (pathStart < absoluteURI.length() && "/?#".indexOf(absoluteURI.charAt(pathStart)) == -1) {
			pathStart++;
		}
		URI uri = new URI(absoluteURI.substring(0, pathStart)
		    + URITools.normalizeCharactersEncoding(absoluteURI.substring(pathStart)));
		if (!uri.isAbsolute() || uri.isOpaque()) {
			throw new URISyntaxException(absoluteURI, "Not an absolute hierarchical URI");
		}
		String scheme = uri.getScheme().toLowerCase();
		StringBuilder out = new StringBuilder(scheme).append(':');
		if (uri.getRawAuthority() != null) {
			out.append("//");
			if (uri.getHost() == null) {
				out.append(uri.getRawAuthority());
			} else {
				if (uri.getRawUserInfo() != null) {
					out.append(uri.getRawUserInfo()).append('@');
				}
				out.append(uri.getHost().toLowerCase());
				if (uri.getPort() != -1 && uri.getPort() != getDefaultPort(scheme)) {
					out.append(':').append(uri.getPort());
				}
			}
		}
		String path = removeDotSegments(uri.getRawPath());
		out.append(path.length() == 0 && uri.getRawAuthority() != null ? "/" : path);
		if (uri.getRawQuery() != null) {
			out.append('?').append(uri.getRawQuery());
		}
		if (uri.getRawFragment() != null) {
			out.append('#').append(uri.getRawFragment());
		}
		normalizedAbsoluteURI = out.toString();
	}

	private static int getDefaultPort(String scheme) {
		if ("http".equals(scheme)) {
			return 80;
		}
		if ("https".equals(scheme)) {
			return 443;
		}
		return -1;
	}

	/**
	 * Removes the segments "." and ".." (RFC 3986 5.2.4); ".." above the root is dropped.
	 */
	private static String removeDotSegments(String path) {
		StringBuilder out = new StringBuilder();
		String in = path;
		while (in.length() > 0) {
			if (in.startsWith("../") || in.startsWith("./")) {
				in = in.substring(in.indexOf('/') + 1);
			} else if (in.startsWith("/./") || in.equals("/.")) {
				in = "/" + in.substring(in.length() == 2 ? 2 : 3);
			} else if (in.startsWith("/../") || in.equals("/..")) {
				in = "/" + in.substring(in.length() == 3 ? 3 : 4);
				out.setLength(Math.max(0, out.lastIndexOf("/")));
			} else if (in.equals(".") || in.equals("..")) {
				in = "";
			} else {
				int next = in.indexOf('/', 1);
				if (next == -1) {
					next = in.length();
				}
				out.append(in, 0, next);
				in = in.substring(next);
			}
		}
		return out.toString();
	}

	/**
	 * @return the normalized absolute URI
	 */
	public String getNormalizedAbsoluteURI() {
		return normalizedAbsoluteURI;
	}

	/**
	 * Normalizes an absolute URI.
	 * @throws URISyntaxException if it is no absolute hierarchical URI
	 */
	public static String normalize(String absoluteURI) throws URISyntaxException {
		return new AbsoluteURINormalizer(absoluteURI).getNormalizedAbsoluteURI();
	}
}
