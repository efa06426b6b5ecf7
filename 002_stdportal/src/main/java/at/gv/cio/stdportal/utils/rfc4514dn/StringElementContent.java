/*
 * Marker type for what a middle piece of an unquoted value may contain.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public interface StringElementContent extends DnParserParsedElement {

}
