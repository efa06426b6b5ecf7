/*
 * Stand-in for GeoNetwork's org.fao.geonet.repository.GroupRepository (GeoNetwork is not served by
 * any registry here): the groups, in a Spring Data JPA repository.
 */
package org.fao.geonet.repository;

import org.fao.geonet.domain.Group;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The groups of the catalogue.
 */
public interface GroupRepository extends JpaRepository<Group, Integer> {

	/**
	 * @param name the group name
	 * @return the group of that name, or null
	 */
	Group findByName(String name);
}
