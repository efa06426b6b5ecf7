package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * This interface defines parsed elements for use with {@link AbstractParsedContainerElement}.
 * 
 * 
 * This element is used in several productions (see RFC4514):
 * <p>
 * <ul>
 * <li>distinguishedName = [ relativeDistinguishedName ] 
 *                         *( COMMA relativeDistinguishedName )</li>
 * <li>relativeDistinguishedName = attributeTypeAndValue
 *                                 *( PLUS attributeTypeAndValue )</li>
 *  <li>attributeTypeAndValue = attributeType EQUALS attributeValue</li>
 * </ul>
 *
 */
public interface ContainerChild extends DnParserParsedElement {

}
