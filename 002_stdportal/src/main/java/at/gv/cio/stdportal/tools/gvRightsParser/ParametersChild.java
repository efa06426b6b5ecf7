/*
 * Marker interface for children of a parameter list, namely parameters and the commas between
 * them.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public interface ParametersChild extends ContainerChild {
}
