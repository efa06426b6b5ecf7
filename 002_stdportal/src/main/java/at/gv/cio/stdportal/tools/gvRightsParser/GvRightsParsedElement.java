package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Interface of a general Parsed Element (implements the composite pattern) in
 * the GvRights Syntax. Each Parse Element is able to return its normalised form
 * (not normalised != "" is unnormalised,normalised == "" is errounous)
 */
public interface GvRightsParsedElement extends Cloneable, Comparable<GvRightsParsedElement> {

	@Override
	String toString();

	/**
	 * Returns this element's content written in normalised syntax. Each
	 * whitestring is represented by exactly one blank, optional whitestrings,
	 * which have not been found, are ommitted. Just substring between receives
	 * special treatment concerning whitestrings, all the rest is printed in
	 * normalised Syntax (not Normalisation).
	 *
	 * NameChars: (see <NAME> production rule): [whitestring] ("-" | NAMECHAR)
	 * NAMECHAR [\[whitestring\] ("-" | NAMECHAR)]* [whitestring]
	 *
	 * FIXME should always return the same content based on the SAME isErrounous() state
	 *
	 * @return this element's content written in normalised syntax, "" if the element is erronous.
	 *
	 */
	public String getInNormalisedSyntax();

	/**
	 * Returns the Normalised Form (RFC 4515) of the Element (depending on the
	 * RFC 2254 Parameter Form Content).
	 *
	 * FIXME should always return the same content based on the SAME isErrounous() state
	 *
	 * @return The Normalised Form of the Element, "" if the element is erronous.
	 *
	 */
	public String getNormalised();

	/**
	 * Returns the String Representation of the current GvRightsParsedElement
	 *
	 * @return the String Representation of the current GvRightsParsedElement
	 */
	public String	getOriginal();

	/**
	 * Returns if the element has erorous children
	 *
	 * @return if the element has erorous children
	 */
	public boolean isErronous();

	public Object clone() throws CloneNotSupportedException;
}
