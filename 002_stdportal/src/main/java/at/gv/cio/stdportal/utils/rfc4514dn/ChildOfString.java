package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of String.
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> StringElementParsedElement 
 * </ul>
 * 
 * 
 *
 */
public interface ChildOfString extends ContainerChild {

	int getStartPos();

	boolean isNormalisedSeperatly();

	boolean hasHexpairPair();

	HexpairPairParsedElement getHexpairPairParsedElement();

}
