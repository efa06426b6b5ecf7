/*
 * Stand-in for GeoNetwork's org.fao.geonet.repository.UserGroupRepository (GeoNetwork is not served
 * by any registry here): the memberships, in a Spring Data JPA repository.
 */
package org.fao.geonet.repository;

import org.fao.geonet.domain.UserGroup;
import org.fao.geonet.domain.UserGroupId;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * The memberships of users in groups.
 */
public interface UserGroupRepository extends JpaRepository<UserGroup, UserGroupId>, JpaSpecificationExecutor<UserGroup> {
}
