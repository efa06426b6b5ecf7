/*
 * Holds the text of a parsed parameter name; the no-argument form starts empty, and clone copies
 * the current string content into a new element.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public class ParameterNameParsedElement extends AbstractStringContentParsedElement implements ParameterChild {

	public ParameterNameParsedElement() {
		super("");
	}

	public ParameterNameParsedElement(String content) {
		super(content);
	}

	@Override
	public ParameterNameParsedElement clone() {
		return new ParameterNameParsedElement(getStringContent());
	}

}
