/*
 * Extracts the parameter values of one role from a roles string. It parses the string with
 * RolesParser and walks the resulting tree of roles, role names, parameter lists, parameter names
 * and values in normalised order. Role and parameter names are matched case-insensitively by
 * upper-casing both sides, while collected values keep their normalised form. Parsing failures,
 * and a matching role without parameters, are logged through the given PvpLogger and end the walk
 * early instead of propagating to the caller.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterChild;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterNameParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterValueParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParametersChild;
import at.gv.cio.stdportal.tools.gvRightsParser.ParametersParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParsingException;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleChild;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleNameParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesChild;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PvPRolesTool {
    // logger name passed to the PvpLogger
    private static final String loggerName = "pfpportal.common.pvprolestool";
    
    /**
     * Returns all values for a given role parameter
     * 
     * @param roles the roles string from attributes
     * @param wantedRole the role name to get the param for
     * @param wantedParam the param name to get
     * @return the params for the role
     */
    public static List<String> getRoleParams(String roles, String wantedRole, String wantedParam, PvpLogger pvpLogger) {

	RolesParsedElement parsed = null;
	ParameterChild parameterChild;
	RolesChild rolesChild;
	RoleChild roleChild;
	ParametersParsedElement roleChildParameters;
	ParametersChild parametersChild;
	String roleName = null;
	String paramName = null;
	List<String> roleParams = new ArrayList<String>();

	try {

	    parsed = RolesParser.parseRolesString(roles);
	    for (Iterator<RolesChild> i = parsed.getChildrenInNormalisedOrder().iterator(); i.hasNext();) {
		rolesChild = i.next();

		if (rolesChild instanceof RoleParsedElement) {

		    for (Iterator<RoleChild> j = ((RoleParsedElement) rolesChild).getChildrenInNormalisedOrder()
			    .iterator(); j.hasNext();) {
			roleChild = j.next();

			if (roleChild instanceof RoleNameParsedElement) {
			    // Only a role-name child triggers the parameter walk, and the parameters are taken
			    // from the enclosing role element, not from the name element.
			    roleName = roleChild.getNormalised().toUpperCase();
			    if (roleName.equals(wantedRole.toUpperCase())) {
				roleChildParameters = ((RoleParsedElement) rolesChild).getParametersParsedElement();
				if (roleChildParameters != null) {

				    for (Iterator<ParametersChild> k = roleChildParameters.getChildrenInNormalisedOrder().iterator(); k.hasNext();) {
					parametersChild = k.next();

					if (parametersChild instanceof ParameterParsedElement) {
					    for (Iterator<ParameterChild> l = ((ParameterParsedElement) parametersChild).getChildrenInNormalisedOrder().iterator(); l.hasNext();) {
						parameterChild = l.next();

						// paramName is remembered so that a later value child of the same
						// parameter can be matched against it.
						if (parameterChild instanceof ParameterNameParsedElement) {
						    paramName = 
							    parameterChild.getNormalised().toUpperCase();
						}

						if (parameterChild instanceof ParameterValueParsedElement) {
						    if (paramName.equals(wantedParam.toUpperCase())) {
							// Every matching value is added, so a parameter listed twice for the
							// wanted role yields two entries in the result.
							roleParams.add(parameterChild
							    .getNormalised());
						    }
						}
					    }
					}
				    }
				} else {
				    
				// thrown as ParsingException so it is logged by the handler below
				    String message = "PvPRolesTool.getRoleParams: No Parameter for Role: " + roleName + " in RoleChild: " + roleChild + ". Solution: Add missing parameter to LDAP Object.";
				    pvpLogger.error(loggerName, message);
				    // Throwing here leaves all loops at once; the catch below logs a second time
				    // and the partial list is returned.
				    throw new ParsingException(message, null);
				}
			    }
			}
		    }
		}
	    }

	} catch (ParsingException e) {
	    pvpLogger.error(loggerName, "PvPRolesTool.getRoleParams: Parsing Exception in getRoleParams: roles: " + roles + " wantedRole: " + wantedRole + " wantedParam: " + wantedParam);
	    e.printStackTrace();
	}
	
	return roleParams;
    }
}
