/*
 * Stand-in for GeoNetwork's org.fao.geonet.repository.UserRepository (GeoNetwork is not served by
 * any registry here): the users, in a Spring Data JPA repository.
 */
package org.fao.geonet.repository;

import org.fao.geonet.domain.User;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * The users of the catalogue.
 */
public interface UserRepository extends JpaRepository<User, Integer>, JpaSpecificationExecutor<User> {

	/**
	 * @param username the user name
	 * @return the user of that name, or null
	 */
	User findOneByUsername(String username);
}
