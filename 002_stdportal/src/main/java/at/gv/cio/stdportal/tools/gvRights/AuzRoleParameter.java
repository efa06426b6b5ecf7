/*
 * Wraps one parsed parameter element and exposes its name and value as strings, plus string form,
 * equality and copying, all delegated to the wrapped element.
 */
package at.gv.cio.stdportal.tools.gvRights;

import at.gv.cio.stdportal.tools.gvRightsParser.ParameterParsedElement;

public class AuzRoleParameter implements Cloneable {

	private ParameterParsedElement parameterParsedElement;

	/**
	 * Null is accepted here. getName and getValue fall back to "", but toString, equals and clone
	 * call the wrapped element directly.
	 */
	public AuzRoleParameter(ParameterParsedElement toWrap) {
		this.parameterParsedElement = toWrap;
	}

	public String getName() {
		// Returns "" when either the wrapper or its name part is null.
		return (this.parameterParsedElement != null && this.parameterParsedElement.getParameterNameParsedElement() != null ? 
				this.parameterParsedElement.getParameterNameParsedElement().toString() : "");
	}

	public String getValue() {
		return (this.parameterParsedElement != null && this.parameterParsedElement.getParameterValueParsedElement() != null ? 
				this.parameterParsedElement.getParameterValueParsedElement().toString() : "");
	}

	@Override
	public String toString() {
		return this.parameterParsedElement.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if(! (obj instanceof AuzRoleParameter)) {
			return false;
		}
		return this.getParameterParsedElement().equals(((AuzRoleParameter)obj).getParameterParsedElement());
	}

	@Override
	public AuzRoleParameter clone() {
		return new AuzRoleParameter(this.getParameterParsedElement().clone());
	}
	
	public ParameterParsedElement getParameterParsedElement() {
		return this.parameterParsedElement;
	}
	
}
