/*
 * Container for the characters of one parameter value; clone builds a new value from a cloned list
 * of its children.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import java.util.List;

public class ParameterValueParsedElement extends AbstractParsedContainerElement<ParameterValueChild> implements ParameterChild {
	public ParameterValueParsedElement() {

	}

	public ParameterValueParsedElement(List<ParameterValueChild> children) {
		super(children);
	}

	@Override
	public ParameterValueParsedElement clone() {
		return new ParameterValueParsedElement(createChildrenListClone());
	}

}
