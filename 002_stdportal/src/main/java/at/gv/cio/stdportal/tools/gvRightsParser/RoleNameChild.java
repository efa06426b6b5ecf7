/*
 * Marker interface for children of a role name; it adds nothing to ContainerChild.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public interface RoleNameChild extends ContainerChild {
}
