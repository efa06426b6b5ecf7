/*
 * Marker interface for children of a roles element; they can be compared with any parsed element,
 * which gives them an ordering.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public interface RolesChild extends ContainerChild, Comparable<GvRightsParsedElement> {

}
