/*
 * Marker interface for children of a role: its name, its brackets and its parameter list.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public interface RoleChild extends ContainerChild {
}
