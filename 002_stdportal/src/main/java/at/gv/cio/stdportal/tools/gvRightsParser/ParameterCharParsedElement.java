/*
 * Abstract base for one parsed character of a parameter value. It keeps the character as decoded
 * together with the source text it came from, and subclasses must return their own type from
 * clone.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public abstract class ParameterCharParsedElement extends
		AbstractStringContentParsedElement implements ParameterValueChild {

	private char parameterChar;

	public ParameterCharParsedElement(char parameterChar,
			String originalStringValue) {
		super(originalStringValue);
		this.parameterChar = parameterChar;
	}

	public char getParameterChar() {
		return parameterChar;
	}

	@Override
	public abstract ParameterCharParsedElement clone();

}
