/*
 * Stand-in for GeoNetwork's org.fao.geonet.domain.Profile (GeoNetwork is not served by any
 * registry here): the user profiles of GeoNetwork.
 */
package org.fao.geonet.domain;

/**
 * The profiles a GeoNetwork user can have, from the most to the least privileged.
 */
public enum Profile {
	Administrator, UserAdmin, Reviewer, Editor, RegisteredUser, Guest, Monitor;

	/**
	 * @param profileName a profile name in any case
	 * @return the profile of that name, or null
	 */
	public static Profile findProfileIgnoreCase(String profileName) {
		for (Profile profile : values()) {
			if (profile.name().equalsIgnoreCase(profileName)) {
				return profile;
			}
		}
		return null;
	}
}
