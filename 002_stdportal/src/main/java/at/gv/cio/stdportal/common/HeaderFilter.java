package at.gv.cio.stdportal.common;

/**
 * Decides which HTTP headers have their values kept out of the logs.
 */
public interface HeaderFilter {

	/**
	 * @param headerName the name of the HTTP header
	 * @return true if the value of the header must not be logged
	 */
	public boolean isEntryFiltered(String headerName);
}
