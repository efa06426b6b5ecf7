package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of Numericoid.
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> NumberParsedElement
 * <li> DotParsedElement 
 * </ul>
 *
 */
public interface ChildOfNumericoid extends ContainerChild {

}
