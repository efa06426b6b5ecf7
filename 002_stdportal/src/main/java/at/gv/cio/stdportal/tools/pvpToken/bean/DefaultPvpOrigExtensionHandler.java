/*
 * Stores the scheme, host info and URI of an origin as plain strings; each starts null, the
 * setters take values without checks and the getters return exactly what was last set.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.PvpOrigExtensionHandler;

public class DefaultPvpOrigExtensionHandler implements PvpOrigExtensionHandler {

	private String origScheme;
	
	private String origHostInfo;
	
	private String origUri;

	public void setOrigScheme(String scheme) {
		this.origScheme = scheme;
	}

	public void setOrigHostInfo(String hostinfo) {
		this.origHostInfo = hostinfo;
	}

	public void setOrigUri(String uri) {
		this.origUri = uri;
	}

	public String getOrigScheme() {
		return origScheme;
	}

	public String getOrigHostInfo() {
		return origHostInfo;
	}

	public String getOrigUri() {
		return origUri;
	}

}
