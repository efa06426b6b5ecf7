/*
 * Declares the message texts of the login paths (password, NTLM, X.509 client certificate, MOA-ID,
 * LINKAUT) as getters that an implementation fills in; most take no argument, and the few with
 * parameters receive values such as a user name, a count or a URL to put into the text.
 */
package at.gv.cio.stdportal.common;

/**
 * Texts shown to the user, in the user's language.
 */
public interface LanguageHelper {

	public String getPasswordAccountLocked();

	public String getPasswordAccountUnusedLocked();

	public String getInternalErrorCouldNotSaveUserChange();

	public String getLoginNTLMFailed();

	public String getUIDPWDAuthLocked();

	public String getUIDPWDAuthenticationSuccessful();

	public String getUIDPWDUserOrPwdWrong();

	public String getX509LoginClientCertFailed();

	public String getX509NoAcceptableCertificate();

	public String getX509ZertificateAssignedToMultipleUsers();

	public String getUIDPWDUserPasswordForgottenSubmit();

	public String getUIDPWDUserPasswordWrong();

	public String getUIDPWDWrongPassword(int nrTrials);

	public String getUIDPWDMaxAmountWrongInputs(int maxPasswordRetryCount);

	public String getNTLMAuthentificationOnlyInSecureContext();

	public String getNTLMExitPhase2();

	public String getNTLMExitPhase1();

	public String getNTLMExitPhase3();

	public String getNTLMInconsistentLdapUID(String ntlmUser);

	public String getNTLMUserNotFoundUid(String ntlmUser);

	/**
	 * Unlike its neighbours it derives the text from a throwable, so callers pass the caught
	 * exception itself.
	 */
	public String getExceptionMsg(Throwable e);

	public String getLINKAUTRequiredSecureChannel(String name, String msgUrl);

	public String getMOAIDCouldNotFindUser(String username);

	public String getMOAIDLogonCitizenCardFailed(String authInfo);
}
