/*
 * Stand-in for GeoNetwork's org.fao.geonet.domain.UserSecurity (GeoNetwork is not served by any
 * registry here): the security part of a user.
 */
package org.fao.geonet.domain;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * The password of a user.
 */
@Embeddable
public class UserSecurity {

	@Column(name = "password")
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
