package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of AttributeTypeAndValue.
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> AttributeTypeParsedElement
 * <li> AttributeValueParsedElement 
 * <li> EqualParsedElement
 * </ul>
 *
 */
public interface ChildOfAttributeTypeAndValue extends ContainerChild {

}
