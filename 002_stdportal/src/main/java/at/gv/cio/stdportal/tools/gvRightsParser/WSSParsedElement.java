package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * A class representing parsed WhiteSpace characters (space,tabulator,newline,etc.), which are no longer needed afterwards.<br>
 * This WSS is parsed, but have not explicit interpretation for this parsed element.
 *
 */
public class WSSParsedElement extends AbstractStringContentParsedElement implements ParameterChild, ParametersChild, RoleChild, RolesChild {
	
	/**
	 * Creates an <code>WSSParsedElement</code> without content (consisting an empty String).
	 * 
	 * @see #WSSParsedElement(String)
	 */
	public WSSParsedElement() {
		this("");
	}
	
	/**
	 * Creates an <code>WSSParsedElement</code> with the given content.
	 * 
	 * @param content the content string.
	 * 
	 * @see AbstractStringContentParsedElement#AbstractStringContentParsedElement(String)
	 */
	public WSSParsedElement(String content) {
		super(content);
	}

	@Override
	public WSSParsedElement clone() {
		return new WSSParsedElement(getStringContent());
	}
	
	/**
	 * The normalised WSSParsedElement is an empty String.
	 * 
	 * @see AbstractStringContentParsedElement#getNormalised()
	 */
	@Override
	public String getNormalised() {
		return "";
	}
	
	/**
	 * Gives an inNormalisedSyntaxString (empty String) for this WSSParsedElement.
	 * 
	 * @see AbstractStringContentParsedElement#getInNormalisedSyntax()
	 */
	@Override
	public String getInNormalisedSyntax() {
		return "";
	}
}
