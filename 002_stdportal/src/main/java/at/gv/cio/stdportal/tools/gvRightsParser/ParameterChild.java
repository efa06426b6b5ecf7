/*
 * Marker interface for elements that may appear as children of a parsed parameter, such as its
 * name and value.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public interface ParameterChild extends ContainerChild {
}
