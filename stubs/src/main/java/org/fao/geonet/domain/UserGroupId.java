/*
 * Stand-in for GeoNetwork's org.fao.geonet.domain.UserGroupId (GeoNetwork is not served by any
 * registry here): the key of a user's membership of a group with a profile.
 */
package org.fao.geonet.domain;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * User id, group id and profile of a membership.
 */
@Embeddable
public class UserGroupId implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userId;

	private int groupId;

	@Enumerated(EnumType.STRING)
	private Profile profile;

	public UserGroupId() {
	}

	public UserGroupId(User user, Group group) {
		this.userId = user.getId();
		this.groupId = group.getId();
	}

	public int getUserId() {
		return userId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserGroupId)) {
			return false;
		}
		UserGroupId other = (UserGroupId) o;
		return userId == other.userId && groupId == other.groupId && profile == other.profile;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * userId + groupId) + (profile == null ? 0 : profile.hashCode());
	}

	@Override
	public String toString() {
		return userId + "/" + groupId + "/" + profile;
	}
}
