/*
 * Carries the authentication part of a token: an OU domain, a participant id and at most one
 * principal, either a system or a user principal. The principal getters create their bean on first
 * call, so calling one is what picks the principal kind. The has methods and
 * getAbstractPrincipalHandler only inspect the fields and create nothing. removePrincipalHandler
 * clears both fields, after which either kind may be created afresh.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;

public class DefaultAuthenticateHandler implements AuthenticateHandler {

	private String gvOuDomain = null;
	private String participantId = null;
	private SystemPrincipalHandler systemPrincipalHandler = null;
	private UserPrincipalHandler userPrincipalHandler = null;

	public DefaultAuthenticateHandler() {
		super();
	}

	public String getGvOuDomain() {
		return gvOuDomain;
	}

	public String getParticipantId() {
		return participantId;
	}

	public AbstractPrincipalHandler getAbstractPrincipalHandler() {
		// User is checked first, but the getters forbid holding both, so at most one branch can
		// match; null means no principal has been created yet.
		if (hasUserPrincipal()) {
			return getUserPrincipalHandler();
		} else if (hasSystemPrincipal()) {
			return getSystemPrincipalHandler();
		} else
			return null;
	}

	// Created lazily; only one of system or user principal may exist per instance.
	public SystemPrincipalHandler getSystemPrincipalHandler() {
		if (null == systemPrincipalHandler) {
			// This is an unchecked exception, so callers aren't forced to catch it, and the
			// existing user principal stays in place.
			if (userPrincipalHandler != null)
				throw new RuntimeException(
						"SystemPricipalHandler or UserPricipalHandler may be used, but not both on the same instance!");
			systemPrincipalHandler = new DefaultSystemPrincipalHandler();
		}

		return systemPrincipalHandler;
	}

	public UserPrincipalHandler getUserPrincipalHandler() {
		if (userPrincipalHandler == null) {
			if (systemPrincipalHandler != null)
				throw new RuntimeException(
						"SystemPricipalHandler or UserPricipalHandler may be used, but not both on the same instance!");
			userPrincipalHandler = new DefaultUserPrincipalHandler();
		}
		return userPrincipalHandler;
	}

	public void removePrincipalHandler() {
		systemPrincipalHandler = null;
		userPrincipalHandler = null;
	}

	public boolean hasSystemPrincipal() {
		return systemPrincipalHandler != null;
	}

	public boolean hasUserPrincipal() {
		return userPrincipalHandler != null;
	}

	public void setGvOuDomain(String gvOuDomain) {
		this.gvOuDomain = gvOuDomain;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public String toString() {
		return PvpTokenTools.appendAuthenticateHandler(this, new StringBuffer()).toString();
	}

}
