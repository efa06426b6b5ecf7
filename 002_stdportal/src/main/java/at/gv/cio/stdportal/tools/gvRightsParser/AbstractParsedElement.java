/*
 * Supplies defaults for parsed elements: the text form and both normalised forms fall back to the
 * original text, or to empty when erroneous, and ordering compares normalised strings.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Abstract GvRightsParsedElement, which uses some default implementations
 *
 */
public abstract class AbstractParsedElement implements GvRightsParsedElement {

	@Override
	public abstract AbstractParsedElement clone();

	@Override
	public int compareTo(GvRightsParsedElement o) {
		// A null argument sorts after this element.
		if (o == null) {
			return -1;
		}
		return getNormalised().compareTo(o.getNormalised());
	}

	@Override
	public String toString() {
		return getOriginal();
	}

	@Override
	public String getNormalised() {
		return (isErronous() ? "" : getOriginal());
	}

	@Override
	public String getInNormalisedSyntax() {
		return (isErronous() ? "" : getOriginal());
	}

	@Override
	public boolean isErronous() {
		return false;
	}
}
