/*
 * Holds a parsed roles element, built either by parsing a roles string or from an existing
 * element, and exposes its roles as AuzRole wrappers. It also provides string and normalised
 * forms, copying, role removal and the parser's error flag, all delegated to that element.
 */
package at.gv.cio.stdportal.tools.gvRights;

import at.gv.cio.stdportal.tools.gvRightsParser.ParsingException;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParser;

import java.util.ArrayList;
import java.util.List;

public class AuzRoles implements Cloneable {

	private RolesParsedElement rolesParsedElement;
	
	public AuzRoles(String auzRolesString) {
		try {
			this.rolesParsedElement = RolesParser.parseRolesString(auzRolesString);
		} catch (ParsingException e) {
			// The checked ParsingException is rethrown unchecked, so callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	public AuzRoles(RolesParsedElement rolesParsedElement) {
		// Unlike AuzRole, this constructor does not check for null.
		this.rolesParsedElement = rolesParsedElement;
	}

	public AuzRole[] getAuzRoles() {
		List<AuzRole> auzRoles = new ArrayList<AuzRole>();
		
		for(RoleParsedElement roleParsedElement : this.rolesParsedElement.getRoleParsedElements()) {
			// The wrappers share the parsed role elements, so changing a returned AuzRole changes
			// this object's roles.
			auzRoles.add(new AuzRole(roleParsedElement));
		}
		
		return auzRoles.toArray(new AuzRole[0]);
	}

	@Override
	public boolean equals(Object obj) {
		if(! (obj instanceof AuzRoles)) {
			return false;
		}
		
		return this.getRolesParsedElement().equals(((AuzRoles)obj).getRolesParsedElement());

	}

	@Override
	public String toString() {
		return this.rolesParsedElement.toString();
	}

	public String toNormalisedString() {
		// Differs from toString, which returns the element's plain form.
		return this.rolesParsedElement.getInNormalisedSyntax();
	}

	@Override
	public AuzRoles clone() {
		return new AuzRoles(this.getRolesParsedElement().clone());
	}

	public void removeRoles(List<AuzRole> auzRoleElementsToRemove) {
		for(AuzRole auzRole : auzRoleElementsToRemove) {
			// Passes each wrapper's parsed element to removeRole, so roles taken from getAuzRoles
			// refer to this object's own elements.
			this.getRolesParsedElement().removeRole(auzRole.getRoleParsedElement());
		}
	}

	public RolesParsedElement getRolesParsedElement() {
		return this.rolesParsedElement;
	}

	public boolean isErrornous() {
		// Reports the parser's error flag as recorded in the parsed element.
		return this.getRolesParsedElement().isErronous();
	}
	
}
