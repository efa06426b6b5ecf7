/*
 * Reads a wrapped object's data by reflection, calling public methods by name on its runtime
 * class, so no compile-time type is needed. getEntry yields the inner entry, and the foreign
 * session manager entry and its byte-array form are read from that entry. Session id, session
 * indexes and subject each go one step further, through the session manager entry. Every accessor
 * redoes the whole chain on each call, prints any exception, and returns null, or an empty array
 * for the byte form.
 */
package at.gv.cio.stdportal.storageservice;

import java.lang.reflect.Method;
import java.util.List;

import javax.security.auth.Subject;

public class ForeignClassLoaderShibbSessionManagerEntry {

	Object obj;

	public ForeignClassLoaderShibbSessionManagerEntry(Object obj) {
		this.obj = obj;
	}

	public Object getEntry() {
		Method m;
		try {
			m = obj.getClass().getMethod("getEntry");
			return m.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getName() {
		try {
			Method m = obj.getClass().getMethod("getName");
			return (String) m.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Object getForeignSessionManagerEntry() {
		try {
			// A null entry makes the next lookup throw, and the catch turns that into a null
			// result.
			Object entry = getEntry();

			Method m;
			m = entry.getClass().getMethod(
					"getForeignSessionManagerEntry");
			return m.invoke(entry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] getSessionManagerEntryAsArray() {
		try {
			Object entry = getEntry();
			Method m = entry.getClass().getMethod("getForeignSessionManagerEntryAsArray");
			return (byte[]) m.invoke(entry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[0];
	}

	public String getSessionId() {
		try {
			Object sessionManagerEntry = getForeignSessionManagerEntry();

			Method m = sessionManagerEntry.getClass().getMethod(
					"getSessionId");
			return (String) m.invoke(sessionManagerEntry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<String> getSessionIndexes() {
		try {
			Object sessionManagerEntry = getForeignSessionManagerEntry();

			Method m = sessionManagerEntry.getClass().getMethod(
					"getSessionIndexes");
			// The cast is unchecked, so the list's element types are not verified here.
			return (List<String>) m.invoke(sessionManagerEntry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Subject getSubject() {
		try {
			Object sessionManagerEntry = getForeignSessionManagerEntry();

			// The Subject is reached through an intermediate session object returned by
			// getSession.
			Method m = sessionManagerEntry.getClass().getMethod("getSession");
			Object session = m.invoke(sessionManagerEntry);

			m = session.getClass().getMethod("getSubject");
			return (Subject) m.invoke(session);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
