/*
 * Models one role: a name value plus an ordered list of parameter beans, each holding a key and a
 * value. Parameters are added either as a separate key and value or as one string split at the
 * first '='. getParamsAsString joins their text forms in list order.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultRoleHandler implements RoleHandler {

	private List<ParamHandler> paramHandlers = new ArrayList<ParamHandler>();
	private String value = null;

	public DefaultRoleHandler() {
		super();
	}

	public ParamHandler appendParam(String key, String value) {
		DefaultParamHandler ph = new DefaultParamHandler();
		ph.setKey(key);
		ph.setValue(value);
		getParamHandlers().add(ph);
		return ph;
	}

	// Expects a parameter of the form "key=value".
	public ParamHandler appendParam(String param) {
		// Splitting happens at the first '=', so "a=b=c" gives key "a" and value "b=c"; with no
		// '=', indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
		int eIdx = param.indexOf('=');
		String key = param.substring(0, eIdx);
		String paramValue = param.substring(1 + eIdx, param.length());
		return appendParam(key, paramValue);
	}

	public List<ParamHandler> getParamHandlers() {
		return paramHandlers;
	}

	public String getParamsAsString() {
		StringBuffer rV = new StringBuffer();
		Iterator<ParamHandler> i = getParamHandlers().iterator();
		// The first element is written without a separator and later ones get a leading comma, so
		// two params give "p1,p2" and an empty list gives "".
		if (i.hasNext()) {
			rV.append(i.next().toString());
		}
		while (i.hasNext()) {
			rV.append(',').append(i.next().toString());
		}

		return rV.toString();
	}

	public String getValue() {
		return value;
	}

	public void removeParam(ParamHandler paramHandler) {
		getParamHandlers().remove(paramHandler);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void removeParams(List<ParamHandler> paramHandlersToRemove) {
		if (paramHandlersToRemove == null)
			return;
		Iterator<ParamHandler> i = paramHandlersToRemove.iterator();
		while (i.hasNext()) {
			removeParam(i.next());
		}
	}

	public String toString() {
		return PvpTokenTools.appendRoleHandler(this, new StringBuffer()).toString();
	}

}
