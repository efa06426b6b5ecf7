/*
 * Carries the authorization part of a token: an OU, an OU id and an ordered list of role beans.
 * appendRole creates a role with the given name and adds it at the end, so repeated names give
 * separate entries. Lookup by name is done in PvpTokenTools, and both removal methods pass their
 * matches to removeRole one handler at a time.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultAuthorizeHandler implements AuthorizeHandler {

	private List<RoleHandler> roleHandlers = new ArrayList<RoleHandler>();
	private String ou = null;
	private String gvOuId = null;
	private String gvOuOKZ;

	public DefaultAuthorizeHandler() {
		super();
	}

	public RoleHandler appendRole(String roleName) {
		DefaultRoleHandler rh = new DefaultRoleHandler();
		rh.setValue(roleName);
		roleHandlers.add(rh);
		return rh;
	}

	public String getGvOuId() {
		return gvOuId;
	}

	public String getOu() {
		return ou;
	}

	public List<RoleHandler> getRoleHandlers() {
		return roleHandlers;
	}

	public List<RoleHandler> getRoleHandlersForRole(String roleName) {
		return PvpTokenTools.getRoleHandlersForRole(this, roleName);
	}

	/**
	 * List.remove drops only the first element equal to the argument; an unknown handler leaves
	 * the list unchanged.
	 */
	public void removeRole(RoleHandler roleHandler) {
		getRoleHandlers().remove(roleHandler);
	}

	public void removeRoles(String roleName) {
		Iterator<RoleHandler> rhToRemove = getRoleHandlersForRole(roleName).iterator();
		while (rhToRemove.hasNext()) {
			RoleHandler rh = rhToRemove.next();
			removeRole(rh);
		}
	}

	/**
	 * A null list is ignored; each element is cast to RoleHandler, so any other element type
	 * throws ClassCastException.
	 */
	public void removeRoles(List roleHandlersToRemove) {
		if (roleHandlersToRemove == null)
			return;
		Iterator rhToRemove = roleHandlersToRemove.iterator();
		while (rhToRemove.hasNext()) {
			RoleHandler rh = (RoleHandler) rhToRemove.next();
			removeRole(rh);
		}
	}

	public void setGvOuId(String gvOuId) {
		this.gvOuId = gvOuId;
	}

	public void setOu(String ou) {
		this.ou = ou;
	}

	public String getGvOuOKZ() {
		return gvOuOKZ;
	}

	public void setGvOuOKZ(String gvOuOKZ) {
		this.gvOuOKZ = gvOuOKZ;
	}

	public String toString() {
		return PvpTokenTools.appendAuthorizeHandler(this, new StringBuffer()).toString();
	}

}
