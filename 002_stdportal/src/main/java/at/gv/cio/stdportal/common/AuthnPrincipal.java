/*
 * Exposes an authenticated principal's security classes, citizen data and password-change state;
 * only the password-change flag can be set.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.utils.ObjectId;

public interface AuthnPrincipal {

	int getAuthnSecClass();

	CitizenUserInfo getCitizenUserInfo();

	int getDaysBeforeEnforcedPwdChange();

	ObjectId getPrincipalOid();

	int getPrincipalSecClass();

	int getPvpSecClass();

	boolean isCitizen();

	boolean isPasswordChangeRequired();

	/**
	 * Returns false unless an implementation overrides it.
	 */
	default boolean isNoStoredSession() {
		return false;
	}

	boolean isUserPortal();

	void setPasswordChangeRequired(boolean consider);

}
