package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Marker interface to specifiy a particular GvRightsParsedElement as an aggregated part of a containing GvRightsParsedElement, namely by the pattern:
 * <object>
 * <object>.children=[list of <Child>] (either whitespacestring, or the child of the <object>)*
 *
 */
public interface ContainerChild extends GvRightsParsedElement {

}
