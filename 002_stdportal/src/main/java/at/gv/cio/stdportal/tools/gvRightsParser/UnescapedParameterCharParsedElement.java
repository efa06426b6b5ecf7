package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * A class representing parsed 'normal' characters in Parameters (e.g. <em>e</em> in param="a\r\ner").<br>
 * These are the normal characters in a Parameter, which are not considered to be escaped.
 * 
 */
public class UnescapedParameterCharParsedElement extends ParameterCharParsedElement {

	/**
	 * Creates an <code>UnescapedParameterCharParsedElement</code> for the given character.<br>
	 * The original text is the unescaped character itself. 
	 * 
	 * @see ParameterCharParsedElement#ParameterCharParsedElement(char, String)
	 */
	public UnescapedParameterCharParsedElement(char c) {
		super(c, Character.toString(c));
	}
	
	@Override
	public UnescapedParameterCharParsedElement clone() {
		return new UnescapedParameterCharParsedElement(getParameterChar());
	}
}
