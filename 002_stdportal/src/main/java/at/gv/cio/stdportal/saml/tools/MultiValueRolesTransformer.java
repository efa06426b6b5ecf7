/*
 * Turns one roles string into a list of normalised single-role strings. transform hands the first
 * attribute value to normalise. normalise parses it with RolesParser, walks the tree in normalised
 * order, uppercases role and parameter names, and rebuilds one separator-joined string with one
 * entry per role parameter. removeDuplicatedRolesAddToRolesList then parses that string again,
 * splits it into list entries and drops adjacent repeats. A ParsingException is logged through the
 * injected logger and yields an empty list.
 */
package at.gv.cio.stdportal.saml.tools;

import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.gvRightsParser.LeftRoundBracketParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterChild;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterNameParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParametersChild;
import at.gv.cio.stdportal.tools.gvRightsParser.ParametersParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParsingException;
import at.gv.cio.stdportal.tools.gvRightsParser.RightRoundBracketParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleChild;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleNameParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesChild;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParser;
import at.gv.cio.stdportal.tools.gvRightsParser.SemicolonParsedElement;

import java.util.ArrayList;
import java.util.List;

public class MultiValueRolesTransformer implements SamlAttributeTransformer {
	
	private PvpLogger pvpLogger;

	public MultiValueRolesTransformer(final PvpLogger pvpLogger) {
		this.pvpLogger=pvpLogger;
	}

	protected List<String> normalise(final String roles) {
		StringBuilder sb = new StringBuilder();
		try {
			RolesParsedElement parsedRoles = RolesParser.parseRolesString(roles);
			for (RolesChild rolesChild : parsedRoles.getChildrenInNormalisedOrder()) {
				if (rolesChild instanceof RoleParsedElement) {
					String roleName = null;
					for (RoleChild roleChild : ((RoleParsedElement) rolesChild).getChildrenInNormalisedOrder()) {
						if (roleChild instanceof RoleNameParsedElement) {
							// A role without parameters is appended once, right here. A role with
							// parameters is appended below, once per parameter, so a role with two
							// parameters becomes two entries, each with the role name and one
							// parameter.
							roleName = roleChild.getNormalised().toUpperCase(); // role name is uppercase
							if (((RoleParsedElement) rolesChild).getParametersParsedElement() == null) {
								appendRoleString(sb, roleName, "");
							}
						} else if (roleChild instanceof ParametersParsedElement) {
							for (ParametersChild parametersChild : ((ParametersParsedElement) roleChild).getChildrenInNormalisedOrder()) {
								if (parametersChild instanceof ParameterParsedElement) {
									StringBuilder param = new StringBuilder();
									for (ParameterChild parameterChild : ((ParameterParsedElement) parametersChild).getChildrenInNormalisedOrder()) {
										if (parameterChild instanceof ParameterNameParsedElement) {
											param.append(parameterChild.getNormalised().toUpperCase()); // parameter name is uppercase
										} else {
											// Parameter parts other than the name are appended in
											// normalised form but keep their case.
											param.append(parameterChild.getNormalised());
										}
									}
									// This relies on the role name child coming before the
									// parameters in normalised order. Otherwise roleName would
									// still be null at this point.
									appendRoleString(sb, roleName, param.toString());
								}
							}
						}
					}
				}
			}
			return removeDuplicatedRolesAddToRolesList(sb.toString());
		} catch (final ParsingException e)
	    {
			getPvpLogger().error("RoleString " + roles + " couldn't be parsed", e);
	    }
		return  new ArrayList<String>();
	}

	/**
	 * Removes identical roles and assembles the remaining ones in a List of strings. Each role is stored in one separated string
	 * @param unseparatedRole roles separated by semicolons
	 * @return a list of Strings where each role is saved in one separated string.
	 * @throws ParsingException
	 */
	protected List<String> removeDuplicatedRolesAddToRolesList(final String unseparatedRole) throws ParsingException {
		List<String> lRoles = new ArrayList<String>();
		RolesParsedElement parsedRoles = RolesParser.parseRolesString(unseparatedRole);
		RolesChild prevRolesChild = null;
		for (RolesChild rolesChild : parsedRoles.getChildrenInNormalisedOrder()) {
			// Only consecutive equal roles are dropped, since each role is compared with the
			// previous role only. prevRolesChild is updated only for role elements, so separators
			// between roles do not break the comparison. Non-adjacent repeats such as A, B, A are
			// all kept.
			if (prevRolesChild == null || !prevRolesChild.getNormalised().equals(rolesChild.getNormalised())) {
				if (rolesChild instanceof RoleParsedElement) {
					// Each list entry is the element's toString form.
					lRoles.add(String.valueOf(rolesChild));
				}
			}
			if(rolesChild instanceof RoleParsedElement){
					prevRolesChild = rolesChild;
			}
		}
		return lRoles;
	}

	protected void appendRoleString(final StringBuilder sb, final String roleName,final String parameter) {
		// A separator is written only between entries, so the result has no leading or trailing
		// separator.
		if (!(sb.length() == 0))
			sb.append(SemicolonParsedElement.FLYWEIGHT);
		sb.append(roleName);
		// A null or empty parameter produces the bare role name with no brackets.
		if (parameter != null && parameter.length() > 0)
			sb.append(LeftRoundBracketParsedElement.FLYWEIGHT).append(parameter).append(RightRoundBracketParsedElement.FLYWEIGHT);
	}
	
	public PvpLogger getPvpLogger() {
		return pvpLogger;
	}

	@Override
	public List<String> transform(List<String> attributeValues) {
		// Only the first value is used and any others are ignored. An empty list makes get(0)
		// throw IndexOutOfBoundsException.
		return normalise(attributeValues.get(0));
	}

}
