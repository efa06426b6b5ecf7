/*
 * Represents one parsed parameter as a container whose name and value children are found by type
 * rather than by position. Each lookup returns the first child of the requested type or null,
 * clone builds a new element from a cloned children list, and the error state combines the name's
 * state and the value's state.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import java.util.List;

/**
 * Each parameter has a ParameterValue with a couple of ParameterCharParsedElements.
 */
public class ParameterParsedElement extends AbstractParsedContainerElement<ParameterChild> implements ParametersChild {

	public ParameterParsedElement() {

	}

	public ParameterParsedElement(List<ParameterChild> children) {
		super(children);
	}

	public ParameterNameParsedElement getParameterNameParsedElement() {
		for (ParameterChild parameterChild : getChildren()) {
			if (parameterChild instanceof ParameterNameParsedElement) {
				return (ParameterNameParsedElement) parameterChild;
			}
		}
		return null;
	}

	public ParameterValueParsedElement getParameterValueParsedElement() {
		for (ParameterChild parameterChild : getChildren()) {
			if (parameterChild instanceof ParameterValueParsedElement) {
				return (ParameterValueParsedElement) parameterChild;
			}
		}
		return null;
	}

	@Override
	public ParameterParsedElement clone() {
		return new ParameterParsedElement(createChildrenListClone());
	}

	@Override
	public boolean isErronous() {
		// Erroneous when the name is erroneous, when no value child exists, or when the value is
		// erroneous; the name child must be present for this check.
		return getParameterNameParsedElement().isErronous() || getParameterValueParsedElement() == null || getParameterValueParsedElement().isErronous();
	}

}
