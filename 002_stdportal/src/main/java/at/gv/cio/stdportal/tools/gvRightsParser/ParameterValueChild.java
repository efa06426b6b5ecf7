/*
 * Marker interface for children of a parameter value, such as parsed parameter characters.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public interface ParameterValueChild extends ContainerChild {
}
