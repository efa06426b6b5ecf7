package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of attributeType
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> DescrParsedElement
 * <li> NumericoidParsedElement
 * </ul>
 * 
 *
 */
public interface AttributeTypeContent extends DnParserParsedElement {

}
