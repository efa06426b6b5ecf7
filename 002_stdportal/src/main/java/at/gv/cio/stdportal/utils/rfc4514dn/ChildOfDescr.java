package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of Descr.
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> StringElementParsedElement
 * <li> StringLeadElementParsedElement 
 * <li> StringTailElementParsedElement
 * </ul>
 *
 */
public interface ChildOfDescr extends ContainerChild {

}
