/*
 * Stand-in for GeoNetwork's org.fao.geonet.repository.specification.UserGroupSpecs (GeoNetwork is
 * not served by any registry here): JPA criteria on the memberships.
 */
package org.fao.geonet.repository.specification;

import org.fao.geonet.domain.UserGroup;
import org.springframework.data.jpa.domain.Specification;

/**
 * Specifications that select memberships.
 */
public final class UserGroupSpecs {

	private UserGroupSpecs() {
	}

	public static Specification<UserGroup> hasUserId(final int userId) {
		return (root, query, builder) -> builder.equal(root.get("id").get("userId"), userId);
	}

	public static Specification<UserGroup> hasGroupId(final int groupId) {
		return (root, query, builder) -> builder.equal(root.get("id").get("groupId"), groupId);
	}
}
