/*
 * Marker type for what the last piece of an unquoted value may contain.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public interface StringTailElementContent extends DnParserParsedElement {

}
