package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpAuthorizeHandler extends AbstractHttpPvpTokenSubHandler implements AuthorizeHandler {
	
	/** Role handlers */
	private List<RoleHandler> httpRoleHandlers = new ArrayList<RoleHandler>();

	public HttpAuthorizeHandler(AbstractHttpPvpTokenHandler rootHandler,
			String headerNamePrefix) {
		super(rootHandler, headerNamePrefix);
		// Map updates are switched off while the role list is rebuilt from the roles header, and
		// the finally block switches them back on even if parsing throws.
		try {
			rootHandler.setDoUpdateMap(false);
			recreateRoleHandlersFromMap();
		}
		finally {
			rootHandler.setDoUpdateMap(true);
		}
	}
	
	private void recreateRoleHandlersFromMap() {
		// Starts from a fresh list, so a rebuild never keeps or doubles roles from an earlier
		// state.
		httpRoleHandlers = new ArrayList<RoleHandler>();
		PvpTokenTools.createRoleHandlersFromString(getParameterValue("AUTHORIZE-roles"), this);
	}
	
	/**
	 * Returns the pvp role string for the authorize part
	 * @return role string for authorize
	 */
	public String getAuthorizeRolesString() {
		return getParameterValue("AUTHORIZE-roles");
	}
	

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#getGvOuId()
	 */
	public String getGvOuId() {
		return getParameterValue("AUTHORIZE-gvOuId");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#setGvOuId(java.lang.String)
	 */
	public void setGvOuId(String gvOuId) {
		setParameterValue("AUTHORIZE-gvOuId",gvOuId);

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#getOu()
	 */
	public String getOu() {
		return getParameterValue("AUTHORIZE-Ou");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#setOu(java.lang.String)
	 */
	public void setOu(String ou) {
		setParameterValue("AUTHORIZE-Ou",ou);

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#getGvOuOKZ()
	 */
	public String getGvOuOKZ() {
		return getParameterValue("AUTHORIZE-gvOuOKZ");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#setGvOuOKZ(java.lang.String)
	 */
	public void setGvOuOKZ(String gvOuOKZ) {
		setParameterValue("AUTHORIZE-gvOuOKZ",gvOuOKZ);

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#appendRole(java.lang.String)
	 */
	public RoleHandler appendRole(String roleName) {
		HttpRoleHandler roleH =  new HttpRoleHandler(roleName,this);
		// The role is added before the refresh so the rewritten roles header already contains it.
		// Later changes through the returned handler also rewrite the header.
		httpRoleHandlers.add(roleH);
		refreshRoleStringInMap();
		return roleH;
	}
	
	/**
	 * This method should be called if 
	 * <li>a role was changed (changed AuzRight or import list of AuzRoles)</li>
	 * <li>if a param was changed (changed Key)</li> 
	 * It recreates the role string in the parameter map 
	 */
	public void refreshRoleStringInMap() {
		String roleString = createAuthorizeRoleString();
		// A null or whitespace-only result is written as "", so with no roles the header holds an
		// empty string, not null.
		if (roleString == null || roleString.trim().length() == 0) roleString = "";
		setParameterValue("AUTHORIZE-roles",roleString);
	}
	
	/** Creates the role string from the internal role-list */
	protected String createAuthorizeRoleString() {
		return PvpTokenTools.appendRoleHandlers(this, new StringBuffer()).toString();
	}
	

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#getRoleHandlers()
	 */
	public List<RoleHandler> getRoleHandlers() {
		// This is the live list. Adding or removing through it directly does not rewrite the roles
		// header.
		return httpRoleHandlers;
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#getRoleHandlersForRole(java.lang.String)
	 */
	public List<RoleHandler> getRoleHandlersForRole(String roleName) {
		return PvpTokenTools.getRoleHandlersForRole(this, roleName);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#removeRole(at.gv.cio.stdportal.tools.pvpToken.RoleHandler)
	 */
	public void removeRole(RoleHandler roleHandler) {
		primRemoveRole(roleHandler);
		refreshRoleStringInMap();
	}
	
	/**
	 * Removes without a refresh, so batch removals rewrite the roles header only once.
	 */
	private void primRemoveRole(RoleHandler roleHandler) {
		httpRoleHandlers.remove(roleHandler);
	}

	public void removeRoles(
			List<RoleHandler> roleHandlersToRemove) {
		// A null list changes nothing and does not rewrite the header.
		if (roleHandlersToRemove == null) return;
		Iterator<RoleHandler> i = roleHandlersToRemove.iterator();
		while (i.hasNext()) primRemoveRole(i.next());
		refreshRoleStringInMap();
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler#removeRoles(java.lang.String)
	 */
	public void removeRoles(String roleName) {
		List<RoleHandler> roleHandlers = getRoleHandlersForRole(roleName);
		// Removes every role with this name, not only the first.
		removeRoles(roleHandlers);
	}	
	
	/**
	 * Removes all parameters, including the roles, from the map
	 */
	public void removeAllParameters() {
		setGvOuId(null);
		setOu(null);
		setGvOuOKZ(null);
		// The role list is replaced rather than cleared in place, so lists handed out earlier by
		// getRoleHandlers keep their entries. The refresh then writes "" for the roles header.
		httpRoleHandlers = new ArrayList<RoleHandler>();
		refreshRoleStringInMap();
	}
	

}
