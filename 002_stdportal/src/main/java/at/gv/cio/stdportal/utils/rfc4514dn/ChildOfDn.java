package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of Dn.
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> RdnParsedElement
 * <li> CommaParsedElement 
 * </ul>
 *
 */
public interface ChildOfDn extends ContainerChild {

}
