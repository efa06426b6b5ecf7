/*
 * Holds the text of a parsed role name; it starts empty by default, and clone copies the string
 * content into a new element.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public class RoleNameParsedElement extends AbstractStringContentParsedElement implements RoleChild {

	public RoleNameParsedElement() {
		this("");
	}

	public RoleNameParsedElement(String content) {
		super(content);
	}

	@Override
	public RoleNameParsedElement clone() {
		return new RoleNameParsedElement(getStringContent());
	}
}
