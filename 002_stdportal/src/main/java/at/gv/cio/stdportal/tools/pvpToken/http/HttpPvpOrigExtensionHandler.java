/*
 * Exposes three values describing the original request, ORIG-SCHEME, ORIG-HOSTINFO and ORIG-URI,
 * as getter/setter pairs over the base sub-handler's named parameter access, using the prefix
 * given at construction. Clearing sets all three to null.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler;

public class HttpPvpOrigExtensionHandler extends AbstractHttpPvpTokenSubHandler implements PvpOrigExtensionHandler {

	public HttpPvpOrigExtensionHandler(AbstractHttpPvpTokenHandler rootHandler,
			String headerNamePrefix) {
		super(rootHandler, headerNamePrefix);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler#setOrigScheme(java.lang.String)
	 */
	public void setOrigScheme(String scheme) {
		// This name must match the one in getOrigScheme, or reads will not see writes; the same
		// holds for the other two pairs.
		setParameterValue("ORIG-SCHEME",scheme);

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler#setOrigHostInfo(java.lang.String)
	 */
	public void setOrigHostInfo(String hostinfo) {
		setParameterValue("ORIG-HOSTINFO",hostinfo);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler#setOrigUri(java.lang.String)
	 */
	public void setOrigUri(String uri) {
		setParameterValue("ORIG-URI",uri);

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler#getOrigScheme()
	 */
	public String getOrigScheme() {
		return getParameterValue("ORIG-SCHEME");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler#getOrigHostInfo()
	 */
	public String getOrigHostInfo() {
		return getParameterValue("ORIG-HOSTINFO");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler#getOrigUri()
	 */
	public String getOrigUri() {
		return getParameterValue("ORIG-URI");
	}
	
	
	/**
	 * Removes all parameters (not regarding RoleHandlers) from the map
	 */
	public void removeAllParameters() {
		// Each value is cleared by writing null through the normal setters. The order of the three
		// calls does not matter, since they touch different names.
		setOrigHostInfo(null);
		setOrigScheme(null);
		setOrigUri(null);
	}


	

}
