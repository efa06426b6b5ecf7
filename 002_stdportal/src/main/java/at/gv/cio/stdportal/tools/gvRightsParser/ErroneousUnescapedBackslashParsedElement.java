/*
 * A single shared instance stands for a backslash that is flagged as erroneous; clone hands back
 * that same instance, and its normalised form is two backslashes.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public class ErroneousUnescapedBackslashParsedElement extends ParameterCharParsedElement {

	public static final ErroneousUnescapedBackslashParsedElement FLYWEIGHT = new ErroneousUnescapedBackslashParsedElement();

	private ErroneousUnescapedBackslashParsedElement() {
		super('\\', "\\");
	}

	@Override
	public ErroneousUnescapedBackslashParsedElement clone() {
		return FLYWEIGHT;
	}

	@Override
	public String getNormalised() {
		return "\\\\";
	}

	@Override
	public boolean isErronous() {
		return true;
	}
}
