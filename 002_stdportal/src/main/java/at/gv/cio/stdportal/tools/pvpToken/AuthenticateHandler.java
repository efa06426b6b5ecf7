/*
 * Declares the authentication part of a token: domain and participant strings plus principal
 * handlers, whose kind the has methods report and which removePrincipalHandler clears.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public interface AuthenticateHandler {

	// getter
	String getGvOuDomain();

	String getParticipantId();

	AbstractPrincipalHandler getAbstractPrincipalHandler();

	SystemPrincipalHandler getSystemPrincipalHandler();

	UserPrincipalHandler getUserPrincipalHandler();

	// remover
	void removePrincipalHandler();

	// methods
	public boolean hasSystemPrincipal();

	public boolean hasUserPrincipal();
	
	// setter
	void setGvOuDomain(String value);

	void setParticipantId(String value);
}
