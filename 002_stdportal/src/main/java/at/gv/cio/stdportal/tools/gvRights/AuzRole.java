/*
 * Wraps one parsed role element and exposes its right name, its parameters as AuzRoleParameter
 * wrappers, its string forms, copying and parameter removal. Every operation delegates to the
 * wrapped element, which getRoleParsedElement returns directly, so changes made through
 * removeParameters show in that shared element.
 */
package at.gv.cio.stdportal.tools.gvRights;

import at.gv.cio.stdportal.tools.gvRightsParser.ParameterParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParametersParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleParsedElement;

import java.util.ArrayList;
import java.util.List;

public class AuzRole implements Cloneable {

	private RoleParsedElement roleParsedElement;
	
	public AuzRole(RoleParsedElement toWrap) {
		// Rejecting null lets the other methods use the element without checks.
		if(toWrap == null) {
			throw new IllegalArgumentException("Null RoleParsedElement can not be wrapped with an AuzRole");
		}
		this.roleParsedElement = toWrap;
	}

	public String getAuzRight() {
		return this.getRoleParsedElement().getRoleNameParsedElement().toString();
	}

	/**
	 * Builds fresh wrappers on every call; returns an empty array when the role has no parameters
	 * element.
	 */
	public AuzRoleParameter[] getAuzRoleParameters() {
		List<AuzRoleParameter> auzRoleParameters = new ArrayList<AuzRoleParameter>();
		ParametersParsedElement parametersParsedElement = this.getRoleParsedElement().getParametersParsedElement();
		if(parametersParsedElement != null) {
			for(ParameterParsedElement parameter : parametersParsedElement.getParameterParsedElement()) {
				auzRoleParameters.add(new AuzRoleParameter(parameter));
			}
		}
		return auzRoleParameters.toArray(new AuzRoleParameter[0]);
	}

	/**
	 * Equality is decided entirely by the wrapped parsed elements.
	 */
	@Override
	public boolean equals(Object obj) {
		if(! (obj instanceof AuzRole)) {
			return false;
		}
		return this.getRoleParsedElement().equals(((AuzRole)obj).getRoleParsedElement());
	}

	@Override
	public String toString() {
		return this.roleParsedElement.toString();
	}

	public String getParametersAsString() {
		// A role without parameters yields "" instead of null.
		if(this.roleParsedElement.getParametersParsedElement() == null) {
			return "";
		}
		return this.roleParsedElement.getParametersParsedElement().toString();
	}

	@Override
	public AuzRole clone() {
		// Wraps the element's own clone instead of sharing this element.
		return new AuzRole(this.getRoleParsedElement().clone());
	}

	/**
	 * Each wrapper hands its parsed element to removeParameter; which element counts as a match is
	 * decided there.
	 */
	public void removeParameters(List<AuzRoleParameter> parametersToRemove) {
		for(AuzRoleParameter arp : parametersToRemove) {
			this.getRoleParsedElement().removeParameter(
						arp.getParameterParsedElement());
		}
	}
	
	public RoleParsedElement getRoleParsedElement() {
		return this.roleParsedElement;
	}
}
