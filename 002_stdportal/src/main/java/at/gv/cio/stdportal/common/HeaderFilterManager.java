package at.gv.cio.stdportal.common;

/**
 * Gives the header filter of the portal. No filter is configured in this library:
 * the callers then log all header values.
 */
public final class HeaderFilterManager {

	private HeaderFilterManager() {
	}

	/**
	 * @return the header filter or null if there is none
	 */
	public static HeaderFilter getHeaderFilter() {
		return null;
	}
}
