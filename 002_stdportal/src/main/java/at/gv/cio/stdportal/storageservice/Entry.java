/*
 * Abstraction for a stored item that exposes its payload object and its name.
 */
package at.gv.cio.stdportal.storageservice;

public interface Entry {
	public Object getEntry();
	
	public String getName();
}
