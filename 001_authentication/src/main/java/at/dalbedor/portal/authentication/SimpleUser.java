/*
 * Builds a portal user description from a PVP attribute set and the module configuration, for
 * PortalUserUtils to persist. The constructor copies identity fields and asks getRoles to parse
 * the roles attribute into lowercase names. It picks the first name that GeoNetwork resolves to a
 * Profile, defaulting to Guest. Registered users also receive a group name from configuration. The
 * profile is stored as a lowercase string, which PortalUserUtils matches back to a Profile by
 * prefix.
 */
package at.dalbedor.portal.authentication;

import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterChild;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterNameParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParameterParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParametersChild;
import at.gv.cio.stdportal.tools.gvRightsParser.ParametersParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.ParsingException;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleChild;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleNameParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesChild;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParser;
import at.gv.cio.stdportal.tools.pvp.CurrentPvpAttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.fao.geonet.domain.Profile;
import org.fao.geonet.utils.Log;

public class SimpleUser {
	private String username;
	private String name;
	private String surname;
	private String profile;
	private String group;
	private String email;
	private String userId;

	/**
	 * Throws PortalUserException when no role was collected; getRoles returns Guest for an empty
	 * attribute, so this happens only when a non-empty roles string yields no role before parsing
	 * ends or fails.
	 */
	public SimpleUser(CurrentPvpAttributeSet currentPvpAttributeSet, PortalAuthenticationModulConfiguration portalAuthenticationModulConfiguration) throws Exception {
		// Username and email are lowercased and names are kept as given; a null gid or mail fails
		// here with a NullPointerException.
		username = currentPvpAttributeSet.getGid().toLowerCase();
		surname = currentPvpAttributeSet.getPrincipalName();
		name = currentPvpAttributeSet.getGivenName();
		email = currentPvpAttributeSet.getMail().toLowerCase();

		List<String> roles = getRoles(currentPvpAttributeSet,portalAuthenticationModulConfiguration);
		if (roles != null && roles.size() != 0) {
			Profile _profile = null;
			// The first role that resolves to a Profile wins and later roles are ignored; if none
			// resolves, the user becomes Guest.
			for (String role : roles) {
				Log.debug("jeeves", "findProfileIgnoreCase for role "+role);
				_profile = Profile.findProfileIgnoreCase(role);
				Log.debug("jeeves", "profile for role "+_profile);
				if(_profile!=null) {
					break;
				}
			}
			if(_profile==null) {
				_profile = Profile.Guest;
			}

			// Only RegisteredUser gets a group; an empty configured default falls back to the
			// literal name "GUEST", and other profiles leave group null, so PortalUserUtils skips
			// membership for them.
			if(_profile.equals(Profile.RegisteredUser)) {
				Log.debug("jeeves", "profile for RegisteredUser");
				String defRegisteredUserGroup = portalAuthenticationModulConfiguration.getDefaultGroupForRegisteredUsers();
				if(StringTools.isEmpty(defRegisteredUserGroup)) {
					Log.debug("jeeves", "profile for RegisteredUser, no group ... set guest role");
					defRegisteredUserGroup = "GUEST";
				}
				group = defRegisteredUserGroup;
				Log.debug("jeeves", "profile for RegisteredUser, group "+group);
			}

			profile = _profile.name().toLowerCase();
			// userId is set only on this path; it seeds the password hash for new accounts.
			userId = currentPvpAttributeSet.getUserId();
		} else {
			throw new PortalUserException("role is null");
		}
	}

	/**
	 * Returns a non-null list that may hold duplicates; an empty roles attribute yields just the
	 * Guest name, and a ParsingException is logged, returning whatever was collected before it.
	 */
	protected List<String> getRoles(CurrentPvpAttributeSet currentPvpAttributeSet, PortalAuthenticationModulConfiguration portalAuthenticationModulConfiguration) {
		List<String> roles = new ArrayList<String>();
		Log.debug("jeeves", "get roles from currentPvpAttributeSet");
		if (StringTools.isEmpty(currentPvpAttributeSet.getRoles())) {
			roles.add(Profile.Guest.name());
			Log.debug("jeeves", "add guest role");
		} else {
			
			try {
	
				RolesParsedElement parsedRoles = RolesParser.parseRolesString(currentPvpAttributeSet.getRoles());
				RoleParsedElement tmpRoleParsedElement;
				ParameterParsedElement tmpParameterParsedElement;
				// Only role elements are inspected; other children of the parsed roles are
				// skipped.
				for (RolesChild rolesChild : parsedRoles.getChildrenInNormalisedOrder()) {
					if(rolesChild instanceof RoleParsedElement) {
						tmpRoleParsedElement = (RoleParsedElement) rolesChild;
					}
					else {
						continue;
					}
					
					String roleName = null;
					
					for(RoleChild roleChild : tmpRoleParsedElement.getChildrenInNormalisedOrder()) {
						if(roleChild instanceof RoleNameParsedElement) {
							roleName = roleChild.getNormalised().toLowerCase();
							// A role without a parameter block is added once, lowercased; repeats
							// are dropped here.
							if(((RoleParsedElement) rolesChild).getParametersParsedElement()==null) {
								if(!roles.contains(roleName)) {
									roles.add(roleName);
									Log.debug("jeeves", "add new role "+roleName);
								}
								else {
									Log.debug("jeeves", "found role in local map - skip ..."+roleName);
								}
							}
						}
						else if(roleChild instanceof ParametersParsedElement) {
							Log.debug("jeeves", "found Role - ParametersParsedElement - skip parameter");
							// A role with parameters is added once per parameter, without a
							// duplicate check, under the name from an earlier name child of the
							// same role; if no name child came first, null is added.
							ParametersParsedElement tmpParametersParsedElement = (ParametersParsedElement) roleChild;
							
							for (ParametersChild parametersChild : tmpParametersParsedElement.getChildrenInNormalisedOrder()) {
								if(parametersChild instanceof ParameterParsedElement) {
									tmpParameterParsedElement = (ParameterParsedElement) parametersChild;
								} else {
									continue;
								}
								
								StringBuilder param = new StringBuilder();
								for(ParameterChild parameterChild : tmpParameterParsedElement.getChildrenInNormalisedOrder()) {
									if (parameterChild instanceof ParameterNameParsedElement) {
										param.append(parameterChild.getNormalised().toUpperCase());
									} else {
										param.append(parameterChild.getNormalised());
									}
								}
								
								roles.add(roleName);
								Log.debug("jeeves", "add new role (ParametersParsedElement)"+roleName);
							}
						}						
					}
				}
			} catch (ParsingException e) {
				Log.error("jeeves", e);
			}
			
		}
		return roles;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getGroup() {
		return group;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Lists every field except group.
	 */
	@Override
	public String toString() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("username:").append(username).append(", ").append("userId:").append(userId).append(", ").append("name:").append(name).append(", ").append("surname:").append(surname).append(", ").append("profile:").append(profile)
				.append(", ").append("email:").append(email);
		return sbf.toString();
	}
}
