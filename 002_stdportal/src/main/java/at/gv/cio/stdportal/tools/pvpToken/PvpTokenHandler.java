package at.gv.cio.stdportal.tools.pvpToken;

/**
 * Interface to operate at the PVP Token Tree Structure.
 * I.e. at the methods of this object it is possible to read and write the PVP Token Information.
 *
 */
public interface PvpTokenHandler {

	// Getter
	
	/**
	 * Get the AuthenticateHandler object.
	 * @return AuthenticateHandler
	 */
    public AuthenticateHandler getAuthenticateHandler();

    /**
     * Get the AccountingHandler object.
     * @return AccountingHandler
     */
    public AccountingHandler getAccountingHandler();

    /**
     * Get the AuthorizeHandler object.
     * @return AuthorizeHandler
     */
    public AuthorizeHandler getAuthorizeHandler();

    /**
     * Get the PvpExtensionHandler object.
     * @return PvpExtensionHandler
     */
    public PvpExtensionHandler getExtensionHandler();

    /**
     * Get the PVP-Token Version String.
     * @return String
     */
    public String getVersion();

	// Others
	
    /**
     * Create a new PvpTokenHandler object for the chained Pvp Token. 
     * @return PvpTokenHandler
     */
    public PvpTokenHandler createNewChainedPvpTokenHandler();
    
    /**
     * Get the chained PvpTokenHandler object.
     * @return PvpTokenHandler
     */ 
    public PvpTokenHandler getChainedPvpTokenHandler();
    
    /**
     * Remove the chained PvpTokenHandler object. 
     */
    public void removeChainedPvpToken();

    /**
     * Set the PVP-Token Version
     * @param version String
     */	
    public void setVersion(String version);
}
