package at.gv.cio.stdportal.tools.net;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the extension of a file name to its MIME type.
 */
public class MIMEMapping {

	private static final Map<String, String> TYPES = new HashMap<String, String>();

	static {
		String[][] types = {
			{"css", "text/css"}, {"js", "application/javascript"}, {"json", "application/json"},
			{"htm", "text/html"}, {"html", "text/html"}, {"txt", "text/plain"}, {"xml", "application/xml"},
			{"gif", "image/gif"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
			{"ico", "image/x-icon"}, {"svg", "image/svg+xml"}, {"pdf", "application/pdf"},
			{"woff", "font/woff"}, {"woff2", "font/woff2"}, {"ttf", "font/ttf"}
		};
		for (String[] type : types) {
			TYPES.put(type[0], type[1]);
		}
	}

	/**
	 * The MIME type of the given path by its extension, or null if it is unknown.
	 */
	public static String getMIMEType(String path) {
		int dot = path.lastIndexOf('.');
		String type = dot == -1 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ENGLISH));
		return type != null ? type : URLConnection.guessContentTypeFromName(path);
	}
}
