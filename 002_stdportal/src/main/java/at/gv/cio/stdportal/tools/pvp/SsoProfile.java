/*
 * Defines three fixed SSO profile constants, each a distinct enum value.
 */
package at.gv.cio.stdportal.tools.pvp;

public enum SsoProfile {
	R_PROFILE,
	S_PROFILE,
	RS_PROFILE

}
