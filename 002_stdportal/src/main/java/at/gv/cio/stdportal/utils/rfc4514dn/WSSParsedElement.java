/*
 * Content that can appear in a DN or RDN but normalizes to the empty string.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class WSSParsedElement extends AbstractStringContentParsedElement implements ChildOfDn, ChildOfRdn, ContainerChild {

	@Override
	public String getNormalized() {
		return "";
	}

}
