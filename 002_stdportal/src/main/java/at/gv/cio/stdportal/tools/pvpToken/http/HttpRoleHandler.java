/*
 * Holds one authorize role, as its right value plus an ordered list of parameter handlers, and
 * keeps the owning HttpAuthorizeHandler's "AUTHORIZE-roles" string in step with it. Each public
 * change (setValue, appendParam, removeParam, removeParams) edits local state and then asks the
 * authorize handler to rebuild that string from all its roles. primRemoveParam leaves out that
 * rebuild, so a batch removal can trigger a single rebuild at the end. Neither constructor
 * rebuilds the string, so the caller does that after building.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.gvRights.AuzRole;
import at.gv.cio.stdportal.tools.gvRights.AuzRoleParameter;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterParser;
import at.gv.cio.stdportal.tools.gvRightsParser.ParsingException;
import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpRoleHandler implements RoleHandler {

	private HttpAuthorizeHandler httpAuthorizeHandler;
	private String value;

	private List<HttpParamHandler> httpParamHandlers = new ArrayList<HttpParamHandler>();
	
	/**
	 * Copies the right and each AuzRoleParameter into a new HttpParamHandler, in array order; a
	 * null parameter array gives a role with no parameters.
	 */
	protected HttpRoleHandler(AuzRole auzRole, HttpAuthorizeHandler httpAuthorizeHandler) {
		this.httpAuthorizeHandler = httpAuthorizeHandler;
		this.value = auzRole.getAuzRight();
		AuzRoleParameter[] pars = auzRole.getAuzRoleParameters();
		if (pars != null)
			for (int i = 0; i < pars.length; i++) {
				this.httpParamHandlers.add(new HttpParamHandler(pars[i].getName(),pars[i].getValue(),httpAuthorizeHandler));
		}
	}
	
	/**
	 * Starts with an empty parameter list; HttpAuthorizeHandler.appendRole rebuilds the role
	 * string right after calling this.
	 */
	protected HttpRoleHandler(String roleName, HttpAuthorizeHandler httpAuthorizeHandler) {
		this.httpAuthorizeHandler = httpAuthorizeHandler;
		this.value = roleName;
	}

	public HttpAuthorizeHandler getHttpAuthorizeHandler() {
		return httpAuthorizeHandler;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#getValue()
	 */
	public String getValue() {
		return this.value;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#setValue(java.lang.String)
	 */
	public void setValue(String value) {
		this.value = value;
		// Without this rebuild the "AUTHORIZE-roles" header would still show the old right.
		refreshRoleStringInMap();
	}
	
	private void refreshRoleStringInMap() {
		httpAuthorizeHandler.refreshRoleStringInMap();
	}
	

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#appendParam(java.lang.String, java.lang.String)
	 */
	public ParamHandler appendParam(String key, String value) {
		HttpParamHandler ph = new HttpParamHandler(key,value,this.getHttpAuthorizeHandler());
		httpParamHandlers.add(ph);
		refreshRoleStringInMap();
		return ph;
	}
	

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#appendParam(java.lang.String)
	 */
	public ParamHandler appendParam(String param) {
		try {
			ParameterParsedElement parameter = ParameterParser.parseParameterString(param);
			// The normalised forms of the parsed name and value are stored, not the raw text, so
			// the role string shows the parser's normalised spelling.
			return appendParam(parameter.getParameterNameParsedElement().getNormalised(),parameter.getParameterValueParsedElement().getNormalised());
		} catch (ParsingException e) {
			// A ParsingException is wrapped unchecked, and no parameter is added.
			throw new RuntimeException(e);
		}
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#getParamHandlers()
	 */
	public List getParamHandlers() {
		// This is the live list, not a copy; adding or removing through it skips the role string
		// rebuild.
		return httpParamHandlers;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#getParamsAsString()
	 */
	public String getParamsAsString() {
		return PvpTokenTools.appendParams(this,new StringBuffer()).toString();
	}

	
	/**
	 * Removes the parameter without refreshing the role string in the map
	 */
	public void primRemoveParam(ParamHandler paramHandler) {
		httpParamHandlers.remove(paramHandler);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#removeParam(at.gv.cio.stdportal.tools.pvpToken.ParamHandler)
	 */
	public void removeParam(ParamHandler paramHandler) {
		primRemoveParam(paramHandler);
		refreshRoleStringInMap();
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.RoleHandler#removeParams(java.util.List)
	 */
	public void removeParams(List<ParamHandler> paramHandlersToRemove) {
		// A null list changes nothing and skips the rebuild.
		if (paramHandlersToRemove == null) return;
		Iterator<ParamHandler> i = paramHandlersToRemove.iterator();
		while (i.hasNext()) primRemoveParam(i.next());
		// One rebuild covers the whole batch. Handlers not in the list are ignored by List.remove.
		refreshRoleStringInMap();
	}	

		
}
