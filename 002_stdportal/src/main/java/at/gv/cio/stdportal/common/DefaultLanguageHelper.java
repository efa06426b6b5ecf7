/*
 * Supplies fixed English texts for password, NTLM, X509, UIDPWD and citizen-card login outcomes.
 * Methods that take parameters build their text by string concatenation.
 */
package at.gv.cio.stdportal.common;

public class DefaultLanguageHelper implements LanguageHelper {

	@Override
	public String getPasswordAccountLocked() {
		return "Password Account is locked";
	}

	@Override
	public String getPasswordAccountUnusedLocked() {
		return "Password Account was not used for to long and is locked!";
	}

	@Override
	public String getInternalErrorCouldNotSaveUserChange() {
		return  "Could not Save user back to the data repository!";
	}

	@Override
	public String getLoginNTLMFailed() {
		return "NTLM login failed";
	}

	public String getNTLMInconsistentLdapUID() {
		return "NTLM Inconsistent Userid in Data Repository. Please contact your Administrator";
	}

	public String getNTLMUserNotFoundUid() {
		return "NTLM Userid not found";
	}

	@Override
	public String getUIDPWDAuthLocked() {
		return "UIDPWD Authentication locked";
	}

	@Override
	public String getUIDPWDAuthenticationSuccessful() {
		return "UIDPWD Authentication successful";
	}

	@Override
	public String getUIDPWDUserOrPwdWrong() {
		return "UIDPWD User or Password wrong";
	}

	@Override
	public String getX509LoginClientCertFailed() {
		return "X509 Client Certificate failed during login";
	}

	@Override
	public String getX509NoAcceptableCertificate() {
		return "X509 No acceptable certificate in request";
	}

	@Override
	public String getX509ZertificateAssignedToMultipleUsers() {
		return "X509 Certificate is assigned to more than one user";
	}

	@Override
	public String getUIDPWDUserPasswordForgottenSubmit() {
		return "UIDPWD Userid or Password forgotten during submit";
	}

	@Override
	public String getUIDPWDUserPasswordWrong() {
		return "UIDPWD Userid or Password wrong";
	}

	/**
	 * The count is appended directly after the text with no space, so nrTrials 2 yields "Wrong
	 * Password! Rest Trials2!!!!".
	 */
	@Override
	public String getUIDPWDWrongPassword(int nrTrials) {
		return "Wrong Password! Rest Trials" + nrTrials + "!!!!";
	}

	@Override
	public String getUIDPWDMaxAmountWrongInputs(int maxPasswordRetryCount) {
		 // With maxPasswordRetryCount 3 the text starts "Maximal amount of wrong password entries
		 // reached (3)!".
		 return ("Maximal amount of wrong password entries reached (" +
				 maxPasswordRetryCount + ")! Your user account will be locked and cannot be used"
						+ " with the Username/Password Authentification anymore!");
	}

	@Override
	public String getNTLMAuthentificationOnlyInSecureContext() {
		return "NTLM Authentification allowed in secure context (HTTPS) only.";
	}

	@Override
	public String getNTLMExitPhase2() {
		return "EXIT Phase 2 of 3: Not yet authorized, authorization in progress";
	}

	@Override
	public String getNTLMExitPhase1() {
		return "EXIT Phase 1 of 3: Not yet authorized, authorization in progress.";
	}

	@Override
	public String getNTLMExitPhase3() {
		return "EXIT Phase 3 of 3: Definitely unauthorized, authorization finished";
	}

	@Override
	public String getNTLMInconsistentLdapUID(String ntlmUser) {
		return "Inconsistent LDAP state, more than one user with uid [" + ntlmUser + "] found.";
	}

	@Override
	public String getNTLMUserNotFoundUid(String ntlmUser) {
		// The uid goes inside square brackets; for ntlmUser "abc" the text is "User with uid [abc]
		// not found in LDAP.".
		return "User with uid [" + ntlmUser + "] not found in LDAP.";
	}

	@Override
	public String getExceptionMsg(Throwable e) {
		// Only the exception's class goes into the text, not its message. Class.toString adds
		// "class ", giving for example "Exception during processing thrown: class
		// java.io.IOException".
		return "Exception during processing thrown: " + e.getClass();
	}

	@Override
	public String getLINKAUTRequiredSecureChannel(String name, String msgUrl) {		
		// The closing parenthesis is a char literal, which string concatenation appends as the
		// character itself.
		return name + " requires secure channel (e.g. https) for proper authentication! (Protocol is "+ msgUrl + ')';
	}

	@Override
	public String getMOAIDCouldNotFindUser(String username) {
		// The username is inserted unchanged, so a null username appears as the text "null".
		return "The with a citizen card authentified user ("+username+") was not found in the database of the portal!";
	}

	@Override
	public String getMOAIDLogonCitizenCardFailed(String authInfo) {
		return "Logon with citizencard failed ("+authInfo+")";
	}

}
