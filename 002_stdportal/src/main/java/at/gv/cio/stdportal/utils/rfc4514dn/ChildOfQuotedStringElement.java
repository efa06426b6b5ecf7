package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * Interface for possible childs of QuotedStringElement.
 * <p>
 * This iterface implemented by
 * <ul>
 * <li> QuotedStringElementParsedElement
 * <li> PairParsedElement 
 * </ul>
 * @see StringLeadElementParsedElement
 * @see StringTailElementParsedElement
 */
public interface ChildOfQuotedStringElement extends ContainerChild {

	/**
	 * Append the normalized representation as if it was a character in a structure margin.
	 * 
	 * Margin characters are: LEADKEYCHAR and TAILKEYCHAR.
	 * 
	 * 1) Special characters (,;+<>\") and a trailing SPACE or LEAD-SHARP have to be escaped
	 *  
	 * 
	 * @param aStringBuilder A string builder where the escaped or plain representation of the character should appended.
	 */
	void appendNormalizedAsMarginChar(StringBuilder aStringBuilder);

}
