/*
 * Mutable key/value bean for one parameter; its text form comes from PvpTokenTools.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

public class DefaultParamHandler implements ParamHandler {

	private String key = null;
	private String value = null;

	public DefaultParamHandler() {
		super();
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Renders through appendParam into a fresh buffer, so the format lives only there; key and
	 * value may still be null.
	 */
	public String toString() {
		return PvpTokenTools.appendParam(this, new StringBuffer()).toString();
	}

}
