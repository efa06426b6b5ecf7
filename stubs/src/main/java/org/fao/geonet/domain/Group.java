/*
 * Stand-in for GeoNetwork's org.fao.geonet.domain.Group (GeoNetwork is not served by any registry
 * here): a group of users, stored by JPA.
 */
package org.fao.geonet.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A GeoNetwork group.
 */
@Entity
@Table(name = "Groups")
public class Group {

	@Id
	@GeneratedValue
	private int id;

	@Column(unique = true, nullable = false)
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Group{id=" + id + ", name=" + name + "}";
	}
}
