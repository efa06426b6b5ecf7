/*
 * A user principal bean that adds phone, mail, gvGid, function, a bpk array, a birth date, and
 * family and given names to the shared principal attributes. All values are stored as given, with
 * no parsing or checks. The text form comes from PvpTokenTools.appendUserPrincipalHandler.
 */
package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;

public class DefaultUserPrincipalHandler extends
		DefaultAbstractPrincipalHandler implements UserPrincipalHandler {

	private String tel = null;
	private String mail = null;
	private String gvGid = null;
	/**
	 * This field is exposed through getGvFunction and setGvFunction rather than through accessors
	 * named after the field.
	 */
	private String function = null;

	private String[] bpk;
	private String dateOfBirth;
	private String familyName;
	private String givenName;
	
	public DefaultUserPrincipalHandler() {
		super();
	}
	public String getGvFunction() {
		return function;
	}

	public String getGvGid() {
		return gvGid;
	}

	public String getMail() {
		return mail;
	}

	public String getTel() {
		return tel;
	}

	public void setGvFunction(String gvFunction) {
		this.function = gvFunction;
	}

	public void setGvGid(String gvGid) {
		this.gvGid = gvGid;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String[] getBpk() {
		return bpk;
	}

	/**
	 * The caller's array reference itself is stored, so later changes to that array show through
	 * getBpk, which hands out the same reference.
	 */
	public void setBpk(String[] bpk) {
		this.bpk = bpk;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}
	
	public String toString() {
		return PvpTokenTools.appendUserPrincipalHandler(this, new StringBuffer()).toString();
	}

}
