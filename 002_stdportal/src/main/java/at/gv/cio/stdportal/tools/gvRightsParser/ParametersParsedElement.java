/*
 * Holds a role's parameter list as alternating parameter and comma children. Removing a parameter
 * rebuilds the list so that commas stand only between the remaining parameters. The normalised
 * order sorts the children and then rebuilds the commas in the same way, and both text outputs
 * skip erroneous parameters.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParametersParsedElement extends AbstractParsedContainerElement<ParametersChild> implements RoleChild {

	public ParametersParsedElement() {

	}

	public ParametersParsedElement(List<ParametersChild> children) {
		super(children);
	}

	/**
	 * Returns a new list holding only the parameter children, in stored order, with the commas
	 * left out.
	 */
	public List<ParameterParsedElement> getParameterParsedElement() {
		List<ParameterParsedElement> parameters = new ArrayList<ParameterParsedElement>();
		for (ParametersChild parameterChild : getChildren()) {
			if (parameterChild instanceof ParameterParsedElement) {
				parameters.add((ParameterParsedElement) parameterChild);
			}
		}
		return parameters;
	}

	public boolean removeParameter(ParameterParsedElement parameterParsedElement) {
		if (super.removeChild(parameterParsedElement)) {
			// A removal can leave a leading, trailing or doubled comma, so all commas are rebuilt
			// from the remaining parameters.
			repairCommaParsedElements();
			return true;
		}
		return false;
	}

	private void repairCommaParsedElements() {
		setChildrenList(repairCommaParsedElements(getChildren()));
	}

	/**
	 * Keeps only parameter children and puts the shared comma element before each one except the
	 * first. Example: [p1, comma, comma, p3] becomes [p1, comma, p3]; an empty or comma-only list
	 * gives an empty list.
	 */
	private List<ParametersChild> repairCommaParsedElements(List<ParametersChild> childrenList) {
		List<ParametersChild> newChildren = new ArrayList<ParametersChild>();
		boolean first = true;
		for (ParametersChild c : childrenList) {
			if (c instanceof ParameterParsedElement) {
				if (first) {
					newChildren.add(c);
					first = false;
					continue;
				}
				newChildren.add(CommaParsedElement.FLYWEIGHT);
				newChildren.add(c);
			}
		}
		return newChildren;
	}

	@Override
	public ParametersParsedElement clone() {
		return new ParametersParsedElement(createChildrenListClone());
	}

	@Override
	public List<ParametersChild> getChildrenInNormalisedOrder() {
		// Sorts a copy by the children's natural ordering, so the stored order stays as it is; the
		// commas are rebuilt afterwards because sorting moves them.
		List<ParametersChild> childrenInNormalisedOrder = new ArrayList<ParametersChild>(getChildren());
		Collections.sort(childrenInNormalisedOrder);
		return repairCommaParsedElements(childrenInNormalisedOrder);
	}

	@Override
	public String getInNormalisedSyntax() {
		StringBuffer result = new StringBuffer();
		boolean first = true;
		for (ParametersChild rChild : getChildren()) {
			// Commas come from this loop rather than from the stored comma children, so a skipped
			// erroneous parameter leaves no stray separator.
			if (rChild instanceof ParameterParsedElement && !rChild.isErronous()) {
				if (first) {
					first = false;
				} else {
					result.append(",");
				}
				result.append(rChild.getInNormalisedSyntax());
			}
		}
		return result.toString();
	}

	@Override
	public String getNormalised() {
		StringBuffer result = new StringBuffer();
		boolean first = true;
		for (ParametersChild rChild : getChildrenInNormalisedOrder()) {
			if (rChild instanceof ParameterParsedElement && !rChild.isErronous()) {
				if (first) {
					first = false;
				} else {
					result.append(",");
				}
				result.append(rChild.getNormalised());
			}
		}
		return result.toString();
	}
}
