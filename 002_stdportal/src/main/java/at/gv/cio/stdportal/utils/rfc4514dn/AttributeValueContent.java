package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of attributeValueContent
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> StringParsedElement
 * <li> QuotedStringParsedElement
 * <li> HexstringParsedElement
 * </ul>
 *
 */
public interface AttributeValueContent extends DnParserParsedElement {

}
