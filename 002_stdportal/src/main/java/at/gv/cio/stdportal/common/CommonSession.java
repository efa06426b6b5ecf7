/*
 * Exposes a session's authenticated principal, its object id and function value, and the names of
 * cookies queued for deletion.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.utils.ObjectId;

import java.util.List;

public interface CommonSession {

	public AuthnPrincipal getAuthnPrincipal();
	public ObjectId getPrincipalObjectId();
	public String getGvFunction(); 
	
	public List<String> getCookiesToDelete();
	public void addCookieToDelete(String cookieName);
	public void removeCookieToDelete(String cookieName);

}
