/*
 * Stand-in for GeoNetwork's org.fao.geonet.domain.User (GeoNetwork is not served by any registry
 * here): a user of the catalogue, stored by JPA and signed in through Spring Security.
 */
package org.fao.geonet.domain;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * A GeoNetwork user.
 */
@Entity
@Table(name = "Users")
public class User implements UserDetails {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private int id;

	@Column(unique = true, length = 256)
	private String username;

	private String name;

	private String surname;

	@Enumerated(EnumType.STRING)
	private Profile profile;

	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "Email")
	@Column(name = "email")
	private Set<String> emailAddresses = new LinkedHashSet<String>();

	@Embedded
	private UserSecurity security = new UserSecurity();

	private String lastLoginDate;

	public int getId() {
		return id;
	}

	@Override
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

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Set<String> getEmailAddresses() {
		return emailAddresses;
	}

	/**
	 * @return the first email address, or null
	 */
	public String getEmail() {
		return emailAddresses.isEmpty() ? null : emailAddresses.iterator().next();
	}

	public UserSecurity getSecurity() {
		return security;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	@Override
	public Collection<? extends GrantedAuthority> getAuthorities() {
		return Collections.singleton(new SimpleGrantedAuthority(profile == null ? Profile.Guest.name() : profile.name()));
	}

	@Override
	public String getPassword() {
		return security.getPassword();
	}

	@Override
	public boolean isAccountNonExpired() {
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		return true;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String toString() {
		return "User{id=" + id + ", username=" + username + ", profile=" + profile + "}";
	}
}
