/*
 * A system principal bean that adds no fields to the shared principal attributes and only switches
 * the text form to PvpTokenTools.appendSystemPrincipalHandler.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;

public class DefaultSystemPrincipalHandler extends
		DefaultAbstractPrincipalHandler implements SystemPrincipalHandler{

	public DefaultSystemPrincipalHandler() {
		super();
	}

	public String toString() {
		return PvpTokenTools.appendSystemPrincipalHandler(this,new StringBuffer()).toString();
	}
	
}
