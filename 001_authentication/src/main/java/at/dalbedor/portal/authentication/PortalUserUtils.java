/*
 * Turns a SimpleUser from the portal login into a saved GeoNetwork User and, for registered users,
 * a group membership. convertToUser looks the name up through the authentication provider. On a
 * hit it refreshes the fields that changed; on a miss it fills a new User with a salted SHA-256
 * password. It then stamps the login time and saves. Repositories are fetched from the Spring
 * context on each call, so the class keeps no state. Group assignment runs after the save because
 * it queries by the user's id.
 */
package at.dalbedor.portal.authentication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.fao.geonet.ApplicationContextHolder;
import org.fao.geonet.domain.Group;
import org.fao.geonet.domain.Profile;
import org.fao.geonet.domain.User;
import org.fao.geonet.domain.UserGroup;
import org.fao.geonet.domain.UserGroupId;
import org.fao.geonet.kernel.security.GeonetworkAuthenticationProvider;
import org.fao.geonet.repository.GroupRepository;
import org.fao.geonet.repository.UserGroupRepository;
import org.fao.geonet.repository.UserRepository;
import org.fao.geonet.repository.specification.UserGroupSpecs;
import org.fao.geonet.utils.Log;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class PortalUserUtils {

	public PortalUserUtils() {
	}

	/**
	 * Returns null for a null input and otherwise the saved User. The SimpleUser's profile and
	 * username are dereferenced unchecked, so both must be non-null.
	 */
	public User convertToUser(SimpleUser simpleUser, PortalAuthenticationModulConfiguration portalAuthenticationModulConfiguration) {
		if(simpleUser==null) {
			return null;
		}
		UserRepository userRepository = ApplicationContextHolder.get().getBean(UserRepository.class);
		GeonetworkAuthenticationProvider authProvider = ApplicationContextHolder.get().getBean(GeonetworkAuthenticationProvider.class);
				
		Profile profile = null;
		// Keeps the last enum constant whose lowercase name starts with the given string, so
		// "editor" selects Editor, while an empty string matches every constant and the final one
		// wins.
		for (Profile actualProfile : Profile.values()) {
			if (actualProfile.name().toLowerCase().startsWith(simpleUser.getProfile().toLowerCase())) {
				profile = actualProfile;
			}
		}
		if(profile==null) {
			Log.warning("jeeves","Profile not found, sets profile to guest");
			profile = Profile.Guest;
		}
		
		String username = simpleUser.getUsername();
		// Caps the username at 256 characters before lookup and storage, so names sharing their
		// first 256 characters map to one account.
		if (username.length() > 256) {
			username = username.substring(0, 256);
			Log.warning("jeeves", "Cut username "+username+" to "+simpleUser.getUsername()+", max 256 char");
		}

		User user = new User();
		try {
			// A found account is updated in place: each field below is overwritten only when it
			// differs, ignoring case, from the portal value.
			user = (User) authProvider.loadUserByUsername(username);

			// A null or empty portal email never replaces stored addresses; otherwise the stored
			// list is reduced to the single portal address.
			if (simpleUser.getEmail()!=null &&
					simpleUser.getEmail().length()>0 &&
					(user.getEmail() == null || !user.getEmail().toLowerCase()
					.equalsIgnoreCase(simpleUser.getEmail()))) {
				user.getEmailAddresses().clear();
				user.getEmailAddresses().add(simpleUser.getEmail());
			}

			if (user.getName() == null
					|| !user.getName().equalsIgnoreCase(simpleUser.getName())) {
				user.setName(simpleUser.getName());
			}

			if (user.getProfile() == null || !user.getProfile().toString()
					.equalsIgnoreCase(profile.toString())) {
				user.setProfile(profile);
			}

			if (user.getSurname() == null
					|| !user.getSurname().equalsIgnoreCase(simpleUser.getSurname())) {
				user.setSurname(simpleUser.getSurname());
			}

		} catch (UsernameNotFoundException e) {
			// A missing user lands here with the fresh User created above, which receives every
			// portal value.
			Log.info("jeeves", "User " + username + " not found, create a new user object");
			user.setUsername(username);
			user.setSurname(simpleUser.getSurname());
			user.setName(simpleUser.getName());
			user.setProfile(profile);
			user.getEmailAddresses().add(simpleUser.getEmail());
			
			// The password is the hex SHA-256 of userId, a pipe and the configured salt; for
			// userId "u1" and salt "s" the hashed text is "u1|s", so with an unchanged salt a user
			// gets the same hash each time.
			String pswd = DigestUtils.sha256Hex(simpleUser.getUserId() + "|" + portalAuthenticationModulConfiguration.getPswdSalt());
			
			user.getSecurity().setPassword(pswd);
		}
		
		// Both branches meet here; the timestamp is local time without zone or milliseconds, and
		// the flushing save makes the id available to the group queries below.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String nowAsISO = df.format(new Date());
		user.setLastLoginDate(nowAsISO);
		userRepository.saveAndFlush(user);

		Log.info("jeeves", "User " + user.toString() + " saved");

		// Membership is only considered for RegisteredUser with a group name, and only when the
		// user has no UserGroup row at all; existing rows are just logged.
		if (user.getProfile().equals(Profile.RegisteredUser) && simpleUser.getGroup()!=null) {
			Log.info("jeeves", "User " + user.toString() + " , group from config is "+simpleUser.getGroup()) ;

			UserGroupRepository userGroupRepository = ApplicationContextHolder.get().getBean(UserGroupRepository.class);
			Specifications<UserGroup> ugSpec = Specifications.where(UserGroupSpecs.hasUserId(user.getId()));
			List<UserGroup> userGroup = userGroupRepository.findAll(ugSpec);
			if (userGroup==null || userGroup.size()<=0) {

				GroupRepository groupRepository = ApplicationContextHolder.get().getBean(GroupRepository.class);
				Group group = groupRepository.findByName(simpleUser.getGroup());
				if(group==null) {
					Log.error("jeeves", "User " + user.toString() + ", group "+simpleUser.getGroup()+" for registered user not found") ;
				}
				else {
					Log.info("jeeves", "User " + user.toString() + ", group "+group.getName()+", id "+group.getId()+" found") ;
					
					// Checks the exact user and group pair before inserting, so a row is created
					// only when none exists for it.
					ugSpec = Specifications.where(UserGroupSpecs.hasUserId(user.getId())).and(UserGroupSpecs.hasGroupId(group.getId()));
					userGroup = userGroupRepository.findAll(ugSpec);
					if (userGroup!=null && userGroup.size()!=0) {
						for (UserGroup _userGroup : userGroup) {
							Log.info("jeeves", "User " + user.toString() + ", usergroup id" + _userGroup.getId() + ", userGroup groupId " +_userGroup.getGroup().getId()+ ", userGroup userId "+_userGroup.getUser().getId()+ ", userGroup profile "+_userGroup.getProfile().name()+" found");						
						}
					}
					else {
						Log.info("jeeves", "Add new usergroup for user " + user.toString() + ", group " + group.toString());
						createUserGroup(user, group,userGroupRepository);
					}
				}				
			}
			else {
				Log.info("jeeves", "User " + user.toString() + ", found existing usergroup for registered user ...") ;
				
				for (UserGroup _userGroup : userGroup) {
					Log.info("jeeves", "User " + user.toString() + ", usergroup id" + _userGroup.getId() + ", userGroup groupId " +_userGroup.getGroup().getId()+ ", userGroup userId "+_userGroup.getUser().getId()+ ", userGroup profile "+_userGroup.getProfile().name()+" found");						
				}
			}
		
		} else {
			Log.info("jeeves", "User " + user.toString() + " is not a registered user");
		}
		return user;
	}

	/**
	 * Uses the user's own profile as the role within the group.
	 */
	protected void createUserGroup(User user, Group group, UserGroupRepository userGroupRepository) {
		createUserGroup(user.getProfile(), user, group, userGroupRepository);		
	}
	
	protected void createUserGroup(Profile profile, User user, Group group, UserGroupRepository userGroupRepository) {
		Log.info("jeeves", "UserGroup with user " + user.getUsername() + ", group " + group.getName()+ " not found, create a new UserGroup object wit profile "+user.getProfile().toString());
		UserGroup _userGroup = new UserGroup();
		_userGroup.setUser(user);
		_userGroup.setGroup(group);
		_userGroup.setProfile(profile);
		// The composite key includes the profile, so the same user and group under another profile
		// form a distinct row.
		UserGroupId userGroupId = new UserGroupId(user, group);
		userGroupId.setProfile(profile);
		_userGroup.setId(userGroupId);

		userGroupRepository.saveAndFlush(_userGroup);
		Log.info("jeeves", "UserGroup for user " + user.getUsername() + ", group " + group.getName()+ " created, id:"+_userGroup.getId());
	}
	
}
