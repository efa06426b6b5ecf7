package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * This interface defines parsed elements for use with {@link DnParser}.
 *
 */
public interface DnParserParsedElement {

	/**
	 * Get the original string representation of this element.
	 * 
	 * @return Original string representation.
	 */
	String getOriginal();

	/**
	 * Get the normalized representation of this element.
	 * 
	 * @return Normalized representation of this parsed element.
	 */
	String getNormalized();

	/**
	 * Append the normalized representation of this element to the aStringBuilder.
	 * 
	 * @see #getNormalized()
	 * @param aStringBuilder The StringBuilder onto where the normalized representation of this parsed element should be appended.
	 */
	void appendNormalizedTo(StringBuilder aStringBuilder);
}
