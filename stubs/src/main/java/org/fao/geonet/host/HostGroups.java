/*
 * Part of the stand-in for the GeoNetwork host (GeoNetwork is not served by any registry here):
 * the groups that a new GeoNetwork catalogue holds at its first start.
 */
package org.fao.geonet.host;

import java.util.List;

import org.fao.geonet.domain.Group;
import org.fao.geonet.repository.GroupRepository;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Creates the named groups at start, where they are missing.
 */
public class HostGroups {

	@Autowired
	private GroupRepository groupRepository;

	private List<String> names;

	public void setNames(List<String> names) {
		this.names = names;
	}

	public void init() {
		for (String name : names) {
			if (groupRepository.findByName(name) == null) {
				Group group = new Group();
				group.setName(name);
				groupRepository.saveAndFlush(group);
			}
		}
	}
}
