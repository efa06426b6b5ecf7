/*
 * Holds the principal attributes shared by the system and user principal beans. Each attribute is
 * a plain string that starts as null and is stored as given, without checks. Subclasses inherit
 * the fields and accessors, and the text form is built by PvpTokenTools into a fresh StringBuffer.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;

public abstract class DefaultAbstractPrincipalHandler implements
		AbstractPrincipalHandler {

	private String userId = null;
	private String ou = null;
	private String gvSecClass = null;
	private String gvOuId = null;
	private String cn = null;
	private String gvOuOKZ = null;

	public DefaultAbstractPrincipalHandler() {
		super();
	}

	public String getCn() {
		return cn;
	}

	public String getGvOuId() {
		return gvOuId;
	}

	public String getGvSecClass() {
		return gvSecClass;
	}

	public String getOu() {
		return ou;
	}

	public String getUserId() {
		return userId;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setGvOuId(String gvOuId) {
		this.gvOuId = gvOuId;
	}

	public void setGvSecClass(String secClass) {
		this.gvSecClass = secClass;
	}

	public void setOu(String ou) {
		this.ou = ou;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGvOuOKZ() {
		return gvOuOKZ;
	}

	public void setGvOuOKZ(String contentForGvOuOKZ) {
		this.gvOuOKZ = contentForGvOuOKZ;
	}

	/**
	 * Both principal subclasses override this with their own PvpTokenTools append call, so this
	 * version runs only for subclasses that keep it.
	 */
	public String toString() {
		return PvpTokenTools.appendAbstractPrincipalHandler(this, new StringBuffer()).toString();
	}
}
