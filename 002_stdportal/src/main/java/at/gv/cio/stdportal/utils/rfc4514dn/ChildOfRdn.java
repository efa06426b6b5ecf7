package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of RDN.
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> AttributeTypeAndValueParsedElement
 * <li> PlusParsedElement 
 * </ul>
 *
 */
public interface ChildOfRdn extends ContainerChild {

}
