/*
 * Ties together one token: each instance creates its own accounting, authentication, authorization
 * and extension beans at construction, and the getters always return those same objects, so
 * callers fill the token by editing them. A token can carry one chained token, which is itself a
 * full DefaultPvpTokenHandler and can therefore chain further. The text form comes from
 * PvpTokenTools.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.AccountingHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

public class DefaultPvpTokenHandler implements PvpTokenHandler {

	private AccountingHandler accountingHandler = new DefaultAccountingHandler();
	private AuthenticateHandler authenticateHandler = new DefaultAuthenticateHandler();
	private AuthorizeHandler authorizeHandler = new DefaultAuthorizeHandler();
	private PvpExtensionHandler pvpExtensionHandler = new DefaultPvpExtensionHandler();
	
	private PvpTokenHandler chainedTokenHandler; 
	
	private String version;
	
	private String txid;
	
	public AccountingHandler getAccountingHandler() {
		return accountingHandler;
	}

	public AuthenticateHandler getAuthenticateHandler() {
		return authenticateHandler;
	}

	public AuthorizeHandler getAuthorizeHandler() {
		return authorizeHandler;
	}

	public PvpExtensionHandler getExtensionHandler() {
		return pvpExtensionHandler;
	}
	
	/**
	 * This replaces any chained token already present, dropping the old one; the new one starts
	 * empty with its own fresh sub-beans.
	 */
	public PvpTokenHandler createNewChainedPvpTokenHandler() {
		this.chainedTokenHandler = new DefaultPvpTokenHandler();
		return chainedTokenHandler;
	}

	public PvpTokenHandler getChainedPvpTokenHandler() {
		return this.chainedTokenHandler;
	}
	
	public String getVersion() {
		return version;
	}

	public void removeChainedPvpToken() {
		this.chainedTokenHandler = null;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	public String toString() {
		return PvpTokenTools
				.appendPvpTokenHandler(this, new StringBuffer()).toString();
	}

	public void setTransactionId(String txid) {
		this.txid = txid;
	}

}
