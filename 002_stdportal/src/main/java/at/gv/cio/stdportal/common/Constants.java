package at.gv.cio.stdportal.common;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Constants shared by the portal classes.
 */
public final class Constants {

	/** line separator of the running system */
	public static final String LINE_SEPERATOR = System.getProperty("line.separator");

	/** hex digits, indexed by the value of a half byte */
	public static final char[] digits = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/** PVP versions before 1.9 (matched by PvpVersionDefinition_Pre1_9) */
	public static final List<String> PRE_1_9_PVP_VERSIONS =
		Arrays.asList("1.0", "1.1", "1.2", "1.3", "1.4", "1.5", "1.6", "1.7", "1.8");

	/** two digit number of a chained PVP token followed by a dash (X-01-AUTHENTICATE-...) */
	public static final DecimalFormat CHAIN_NUMBERFORMAT = new DecimalFormat("00'-'");

	/** SAML authentication context class references of the PVP secclasses, lowest level first */
	public static final String[] IDP_AUTHENTICATION_METHODS = {
		"http://www.ref.gv.at/ns/names/agiz/pvp/secclass/0",
		"http://www.ref.gv.at/ns/names/agiz/pvp/secclass/0-1",
		"http://www.ref.gv.at/ns/names/agiz/pvp/secclass/0-2",
		"http://www.ref.gv.at/ns/names/agiz/pvp/secclass/0-3" };

	/** namespaces accepted for a pvpToken element */
	private static final List<String> ACCEPTED_PVP_NAMESPACES = Arrays.asList("http://egov.gv.at/pvp1.xsd");

	/** exceptions (class names) caused by the client closing the connection: logged with level info only */
	private static final List<String> INFO_LEVEL_EXCEPTIONS = Arrays.asList(
		"org.apache.catalina.connector.ClientAbortException",
		"org.eclipse.jetty.io.EofException");

	private Constants() {
	}

	public static boolean isAcceptedPvpNamespace(String namespaceURI) {
		return ACCEPTED_PVP_NAMESPACES.contains(namespaceURI);
	}

	/**
	 * @return true if the throwable or one of its causes is one of the exceptions logged with level info only
	 */
	public static boolean isExceptionInInfoLevelExceptions(Throwable e) {
		for (Throwable t = e; t != null; t = (t.getCause() == t ? null : t.getCause())) {
			if (INFO_LEVEL_EXCEPTIONS.contains(t.getClass().getName())) {
				return true;
			}
		}
		return false;
	}
}
