/*
 * Marker interface for children of a parameter name; it adds nothing to ContainerChild.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public interface ParameterNameChild extends ContainerChild {
}
