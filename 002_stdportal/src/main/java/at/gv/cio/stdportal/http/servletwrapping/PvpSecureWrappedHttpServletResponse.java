package at.gv.cio.stdportal.http.servletwrapping;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Just a unspecific class which sole purpose is to distinguish PVP
 * specific
 * HTTP response object from a plain HTTP response object by providing an
 * interface
 * of the same name.
 * Since the group of HTTP response objects providing certain PVP-specific
 * features
 * are empty at the moment no further features are added here.
 * 
 *
 */

public class PvpSecureWrappedHttpServletResponse extends HttpServletResponseWrapper implements PvpSecureHttpServletResponse {

	public PvpSecureWrappedHttpServletResponse(HttpServletResponse response) {
		super(response);
		
	}

}
