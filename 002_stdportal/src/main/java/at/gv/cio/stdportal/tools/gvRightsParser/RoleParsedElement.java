/*
 * Represents one parsed role as a container of a name, optional round brackets and optional
 * parameters, and adjusts its normalised form to the configured bracket rule. When brackets are
 * required, a bare name is normalised with an empty bracket pair added. When they are not, a
 * three-child role keeps only its name. The role is erroneous without a valid name or with invalid
 * parameters.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import java.util.ArrayList;
import java.util.List;

public class RoleParsedElement extends AbstractParsedContainerElement<RoleChild> implements RolesChild {

	/**
	 * Stays true for elements built from a children list, such as clones, because only the config
	 * constructor changes it.
	 */
	private boolean roleWithRoundBracketsNecessary = true;

	public RoleParsedElement(List<RoleChild> children) {
		super(children);
	}

	/**
	 * Copies the bracket rule from the config once; the element keeps no reference to the config.
	 */
	public RoleParsedElement(RolesParserConfig rolesParserConfig) {
		roleWithRoundBracketsNecessary = rolesParserConfig.isRoleWithRoundBracketsNecessary();
	}

	protected boolean isRoleWithRoundBracketsNecessary() {
		return roleWithRoundBracketsNecessary;
	}

	public RoleNameParsedElement getRoleNameParsedElement() {
		for (RoleChild rolesChild : getChildren()) {
			if (rolesChild instanceof RoleNameParsedElement) {
				return (RoleNameParsedElement) rolesChild;
			}
		}
		return null;
	}

	public ParametersParsedElement getParametersParsedElement() {
		for (RoleChild rolesChild : getChildren()) {
			if (rolesChild instanceof ParametersParsedElement) {
				return (ParametersParsedElement) rolesChild;
			}
		}
		return null;
	}

	/**
	 * Returns false when the role has no parameter list; otherwise the list removes the parameter
	 * and rebuilds its commas.
	 */
	public boolean removeParameter(ParameterParsedElement parameterToRemove) {
		if (getParametersParsedElement() == null) {
			return false;
		}
		return getParametersParsedElement().removeParameter(parameterToRemove);
	}

	@Override
	public RoleParsedElement clone() { // doesn't clone the children!
		return new RoleParsedElement(children);
	}

	@Override
	public List<RoleChild> getChildrenInNormalisedOrder() {
		List<RoleChild> children = super.getChildrenInNormalisedOrder();
		// A lone name child gets a left and a right bracket appended. Example: [name] becomes
		// [name, (, )].
		if (children.size() == 1 && isRoleWithRoundBracketsNecessary()) {
			List<RoleChild> normalisedChildren = new ArrayList<RoleChild>();
			normalisedChildren.addAll(children);
			normalisedChildren.add(LeftRoundBracketParsedElement.FLYWEIGHT);
			normalisedChildren.add(RightRoundBracketParsedElement.FLYWEIGHT);
			return normalisedChildren;
		}
		// With brackets optional, three children, such as a name followed by an empty bracket
		// pair, are cut down to the first child, the name.
		if (children.size() == 3 && !isRoleWithRoundBracketsNecessary()) {
			List<RoleChild> normalisedChildren = new ArrayList<RoleChild>();
			normalisedChildren.add(children.get(0));
			return normalisedChildren;
		}
		return super.getChildrenInNormalisedOrder();
	}

	@Override
	public String getInNormalisedSyntax() {
		// Applies the bracket rule to the stored order as well: a bare name is written with "()"
		// appended.
		if (getChildren().size() == 1 && isRoleWithRoundBracketsNecessary()) {
			return getRoleNameParsedElement().getInNormalisedSyntax() + "()";
		}
		return super.getInNormalisedSyntax();
	}

	@Override
	public boolean isErronous() {
		// Parameters are optional, so only a parameter list that is present can make the role
		// erroneous.
		return getRoleNameParsedElement() == null || getRoleNameParsedElement().isErronous() || (getParametersParsedElement() != null && getParametersParsedElement().isErronous());
	}
}
