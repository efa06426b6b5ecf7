/*
 * Holds a stored value together with its name as a serializable entry; both are set once in the
 * constructor and only read afterwards.
 */
package at.gv.cio.stdportal.storageservice;

import java.io.Serializable;

import org.joda.time.DateTime;

public class SessionStorageEntry implements Entry, Serializable {
	private Object entry;
	private String name;
	
	public SessionStorageEntry(Object entry, String name, DateTime lifetime) {
		this.entry = entry;
		this.name = name;
	}
	
	public Object getEntry() {
		return entry;
	}

	public String getName() {
		return name;
	}
	
}
