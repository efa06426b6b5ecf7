package at.dalbedor.portal.authentication;

/**
 * The Class <code>PortalAuthenticationModulConfiguration</code> holds
 * properties for the portal authentication modul.
 *
 */
public class PortalAuthenticationModulConfiguration {

	/** The pswd salt. */
	private String pswdSalt;
	
	/** The portal authentication modul enabled. */
	private boolean portalAuthenticationModulEnabled = true;
	
	/** The portallogout url fragment. */
	private String portallogoutUrlFragment;
	
	/** The context relative. */
	private boolean contextRelative = true;
	
	/** The xforwarded for header enabled. */
	private boolean xforwardedForHeaderEnabled;
	
	/** The client access check enabled. */
	private boolean clientAccessCheckEnabled;
	
	/** The default group name for registered users. */
	private String defaultGroupForRegisteredUsers;

	/**
	 * Gets the pswd salt.
	 *
	 * @return the pswd salt
	 */
	public String getPswdSalt() {
		return pswdSalt;
	}

	/**
	 * Sets the pswd salt.
	 *
	 * @param pswdSalt the new pswd salt
	 */
	public void setPswdSalt(String pswdSalt) {
		this.pswdSalt = pswdSalt;
	}

	/**
	 * Checks if is portal authentication modul enabled.
	 *
	 * @return true, if is portal authentication modul enabled
	 */
	public boolean isPortalAuthenticationModulEnabled() {
		return portalAuthenticationModulEnabled;
	}

	/**
	 * Sets the portal authentication modul enabled.
	 *
	 * @param portalAuthenticationModulEnabled the new portal authentication modul enabled
	 */
	public void setPortalAuthenticationModulEnabled(
			boolean portalAuthenticationModulEnabled) {
		this.portalAuthenticationModulEnabled = portalAuthenticationModulEnabled;
	}

	/**
	 * Gets the portallogout url fragment.
	 *
	 * @return the portallogout url fragment
	 */
	public String getPortallogoutUrlFragment() {
		return portallogoutUrlFragment;
	}

	/**
	 * Sets the portallogout url fragment.
	 *
	 * @param portallogoutUrlFragment the new portallogout url fragment
	 */
	public void setPortallogoutUrlFragment(String portallogoutUrlFragment) {
		this.portallogoutUrlFragment = portallogoutUrlFragment;
	}

	/**
	 * Checks if is context relative.
	 *
	 * @return true, if is context relative
	 */
	public boolean isContextRelative() {
		return contextRelative;
	}

	/**
	 * Sets the context relative.
	 *
	 * @param contextRelative the new context relative
	 */
	public void setContextRelative(boolean contextRelative) {
		this.contextRelative = contextRelative;
	}

	/**
	 * Checks if is xforwarded for header enabled.
	 *
	 * @return true, if is xforwarded for header enabled
	 */
	public boolean isXforwardedForHeaderEnabled() {
		return xforwardedForHeaderEnabled;
	}

	/**
	 * Sets the xforwarded for header enabled.
	 *
	 * @param xforwardedForHeaderEnabled the new xforwarded for header enabled
	 */
	public void setXforwardedForHeaderEnabled(boolean xforwardedForHeaderEnabled) {
		this.xforwardedForHeaderEnabled = xforwardedForHeaderEnabled;
	}

	/**
	 * Checks if is client access check enabled.
	 *
	 * @return true, if is client access check enabled
	 */
	public boolean isClientAccessCheckEnabled() {
		return clientAccessCheckEnabled;
	}

	/**
	 * Sets the client access check enabled.
	 *
	 * @param clientAccessCheckEnabled the new client access check enabled
	 */
	public void setClientAccessCheckEnabled(boolean clientAccessCheckEnabled) {
		this.clientAccessCheckEnabled = clientAccessCheckEnabled;
	}

	/**
	 * Gets the default group name for registered users.
	 *
	 * @return the default group name for registered users
	 */
	public String getDefaultGroupForRegisteredUsers() {
		return defaultGroupForRegisteredUsers;
	}

	/**
	 * Sets the default group name for registered users.
	 *
	 * @param defaultGroupForRegisteredUsers the new default group name for registered users
	 */
	public void setDefaultGroupForRegisteredUsers(
			String defaultGroupForRegisteredUsers) {
		this.defaultGroupForRegisteredUsers = defaultGroupForRegisteredUsers;
	}
}
