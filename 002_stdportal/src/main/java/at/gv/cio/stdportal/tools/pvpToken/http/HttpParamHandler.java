/*
 * Holds one key/value parameter of an authorization role. Changing either the key or the value
 * makes the owning HttpAuthorizeHandler rebuild its role string in the map, so the serialized
 * roles stay in step with these parameter objects. toString renders this parameter alone through
 * PvpTokenTools.appendParam.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

public class HttpParamHandler implements ParamHandler {
	
	private String key;
	private String value;
	
	private HttpAuthorizeHandler httpAuthorizeHandler;

	public HttpParamHandler(String key, String value, HttpAuthorizeHandler httpAuthorzieHandler) {
		this.key = key;
		this.value = value;
		this.httpAuthorizeHandler = httpAuthorzieHandler;
	}
	
	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ParamHandler#getKey()
	 */
	public String getKey() {
		return this.key;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ParamHandler#getValue()
	 */
	public String getValue() {
		return this.value;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ParamHandler#setKey(java.lang.String)
	 */
	public void setKey(String key) {
		// Renaming a key also triggers a refresh. No check is made here for duplicates against
		// other parameters of the same role.
		this.key = key;
		httpAuthorizeHandler.refreshRoleStringInMap();
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.ParamHandler#setValue(java.lang.String)
	 */
	public void setValue(String value) {
		this.value = value;
		httpAuthorizeHandler.refreshRoleStringInMap();
	}
	
	/**
	 * Returns the string representation of this parameter.
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools#appendParam(ParamHandler, StringBuffer)
	 */
	public String toString() {
		return PvpTokenTools.appendParam(this,new StringBuffer()).toString();
	}

}
