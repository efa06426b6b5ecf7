/*
 * Reads and writes the TXID transaction id through the base sub-handler's named parameter access,
 * using the header prefix passed to the base class. It lazily creates a single
 * HttpPvpOrigExtensionHandler that shares the same root handler and prefix. Clearing removes the
 * transaction id and then the original-request values held by that nested handler.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler;

public class HttpPvpExtensionHandler extends AbstractHttpPvpTokenSubHandler implements PvpExtensionHandler {
	
	private HttpPvpOrigExtensionHandler pvpOrigExtensionHandler;
	
	public HttpPvpExtensionHandler(AbstractHttpPvpTokenHandler rootHandler,
			String headerNamePrefix) {
		super(rootHandler, headerNamePrefix);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler#getTransactionId()
	 */
	public String getTransactionId() {
		return getParameterValue("TXID");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler#setTransactionId(java.lang.String)
	 */
	public void setTransactionId(String txid) {
		setParameterValue("TXID",txid);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler#getOrigExtensionHandler()
	 */
	public HttpPvpOrigExtensionHandler getOrigExtensionHandler() {
		// Created on first use and then reused, so all callers, including removeAllParameters, get
		// the same instance.
		if (pvpOrigExtensionHandler == null) 
			pvpOrigExtensionHandler = new HttpPvpOrigExtensionHandler(getRootPvpTokenHandler(),getHeaderNamePrefix());
		return pvpOrigExtensionHandler;
	}
	

	/**
	 * Removes all parameters (not regarding RoleHandlers) from the map
	 */
	public void removeAllParameters() {
		setTransactionId(null);
		getOrigExtensionHandler().removeAllParameters();	
	}

}
