/*
 * Stand-in for GeoNetwork's org.fao.geonet.kernel.security.GeonetworkAuthenticationProvider
 * (GeoNetwork is not served by any registry here): looks users up in the user repository.
 */
package org.fao.geonet.kernel.security;

import org.fao.geonet.domain.User;
import org.fao.geonet.repository.UserRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Loads the GeoNetwork users for Spring Security.
 */
public class GeonetworkAuthenticationProvider implements UserDetailsService {

	@Autowired
	private UserRepository userRepository;

	/**
	 * Unlike GeoNetwork's class, this stub checks no password.
	 */
	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		User user = userRepository.findOneByUsername(username);
		if (user == null) {
			throw new UsernameNotFoundException(username);
		}
		return user;
	}
}
