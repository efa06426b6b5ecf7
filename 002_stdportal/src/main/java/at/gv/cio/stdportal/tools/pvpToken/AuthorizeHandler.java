/*
 * Declares authorization data: three organisation strings plus role handlers. Roles can be
 * appended, listed, filtered by role value, and removed singly, by value or as a given list.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import java.util.List;

public interface AuthorizeHandler {

	// setter
	void setGvOuId(String gvOuId);

	void setOu(String ou);

	void setGvOuOKZ(String gvOuOkz);

	// getter
	String getGvOuId();

	String getOu();

	String getGvOuOKZ();

	// appender
	RoleHandler appendRole(String value);

	// list methods
	List<RoleHandler> getRoleHandlers();

	// list methods with filter-criteria
	List<RoleHandler> getRoleHandlersForRole(String value);

	// remover
	void removeRole(RoleHandler roleHandler);

	void removeRoles(String value);

	void removeRoles(List<RoleHandler> roleHandlers);
}
