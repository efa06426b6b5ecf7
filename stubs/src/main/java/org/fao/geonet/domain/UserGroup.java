/*
 * Stand-in for GeoNetwork's org.fao.geonet.domain.UserGroup (GeoNetwork is not served by any
 * registry here): a user's membership of a group, stored by JPA.
 */
package org.fao.geonet.domain;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.Table;

/**
 * The membership of a user in a group, with the profile the user has there.
 */
@Entity
@Table(name = "UserGroups")
public class UserGroup {

	@EmbeddedId
	private UserGroupId id;

	@MapsId("userId")
	@ManyToOne
	private User user;

	@MapsId("groupId")
	@ManyToOne
	private Group group;

	/** the profile of the id, read back */
	@Enumerated(EnumType.STRING)
	@Column(name = "profile", insertable = false, updatable = false)
	private Profile profile;

	public UserGroupId getId() {
		return id;
	}

	public void setId(UserGroupId id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}
}
