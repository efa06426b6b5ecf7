/*
 * Reads and writes the user attributes of the authenticate part as named parameters, through the
 * parameter access it inherits from its parent class. Most accessors map one attribute to one
 * fixed parameter name. The bPK list is the exception: its values are joined into one string with
 * DELIMITER_BPKS. It is stored under "AUTHENTICATE-bpk" when the root handler's trimmed version is
 * in Constants.PRE_1_9_PVP_VERSIONS, and under "AUTHENTICATE-gvBpk" otherwise. Since the parameter
 * name depends on the version, set the root version before calling setBpk, and keep it the same
 * between writing and reading.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.common.Constants;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;

public class HttpUserPrincipalHandler extends AbstractHttpPrincipalHandler implements UserPrincipalHandler {
	
	/**
	 * Used both to join in setBpk and to split in getBpk. A single bPK holding ";" would come back
	 * as two entries.
	 */
	protected static final String DELIMITER_BPKS = ";"; 

	public HttpUserPrincipalHandler(AbstractHttpPvpTokenHandler rootHandler,
			String headerNamePrefix) {
		super(rootHandler, headerNamePrefix);
	}


	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getGvGid()
	 */
	public String getGvGid() {
		return getParameterValue("AUTHENTICATE-gvGid");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setGvGid(java.lang.String)
	 */
	public void setGvGid(String gvGid) {
		setParameterValue("AUTHENTICATE-gvGid",gvGid);

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getMail()
	 */
	public String getMail() {
		return getParameterValue("AUTHENTICATE-mail");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setMail(java.lang.String)
	 */
	public void setMail(String mail) {
		setParameterValue("AUTHENTICATE-mail",mail);

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getTel()
	 */
	public String getTel() {
		return getParameterValue("AUTHENTICATE-tel");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setTel(java.lang.String)
	 */
	public void setTel(String tel) {
		setParameterValue("AUTHENTICATE-tel",tel);
	}


	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getGvFunction()
	 */
	public String getGvFunction() {
		return getParameterValue("AUTHENTICATE-gvFunction");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setGvFunction(java.lang.String)
	 */
	public void setGvFunction(String gvFunction) {
		setParameterValue("AUTHENTICATE-gvFunction",gvFunction);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getBpk()
	 */
	public String[] getBpk() {
		// versions before 1.9 read the bPKs from bpk, all other versions from gvBpk
		String connectedBpk;
		String pvpVersion = getRootPvpTokenHandler().getVersion();
		// A null version takes the else branch and reads "AUTHENTICATE-gvBpk". setBpk, by
		// contrast, throws when no version is set.
		if (pvpVersion != null && Constants.PRE_1_9_PVP_VERSIONS.contains(pvpVersion.trim())) {
			connectedBpk = getParameterValue("AUTHENTICATE-bpk");			
		} else {
			connectedBpk = getParameterValue("AUTHENTICATE-gvBpk");			
		}
		// For example, "A;B" gives {"A","B"}, and an empty string gives {""}, one empty element.
		// Only a missing parameter gives a zero-length array.
		if (connectedBpk != null) return connectedBpk.split(DELIMITER_BPKS);
		else return new String[0];
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getDateOfBirth()
	 */
	public String getDateOfBirth() {
		return getParameterValue("AUTHENTICATE-DateOfBirth");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getFamilyName()
	 */
	public String getFamilyName() {
		return getParameterValue("AUTHENTICATE-FamilyName");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#getGivenName()
	 */
	public String getGivenName() {
		return getParameterValue("AUTHENTICATE-GivenName");
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setBpk(java.lang.String[])
	 */
	public void setBpk(String[] bpk) {
		// A null or empty array leaves this empty, so an empty string is written, not null. For
		// example, {"A","B"} becomes "A;B".
		StringBuffer bpkConnected = new StringBuffer("");
		if (bpk != null) {
			for(int i = 0; i < bpk.length; i++) {
				if (i > 0) bpkConnected.append(DELIMITER_BPKS);
				bpkConnected.append(bpk[i]);
			}
		}
		
		String pvpVersion = this.getRootPvpTokenHandler().getVersion(); 
		// This check runs after the join but before any write, so a failing call changes no
		// parameter.
		if (pvpVersion == null || pvpVersion.trim().length() == 0)
			throw new IllegalStateException("PVP Version have to be set before setting bPK!");

		// Trimmed here just as in getBpk, so " 1.8 " and "1.8" pick the same parameter name.
		pvpVersion = pvpVersion.trim();
		if (Constants.PRE_1_9_PVP_VERSIONS.contains(pvpVersion)) {

				setParameterValue("AUTHENTICATE-bpk",bpkConnected.toString());

		} else {
				setParameterValue("AUTHENTICATE-gvBpk",bpkConnected.toString());
		}		

	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setDateOfBirth(java.lang.String)
	 */
	public void setDateOfBirth(String dateOfBirth) {
		setParameterValue("AUTHENTICATE-DateOfBirth",dateOfBirth);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setFamilyName(java.lang.String)
	 */
	public void setFamilyName(String familyName) {
		setParameterValue("AUTHENTICATE-FamilyName",familyName);
	}

	/* (non-Javadoc)
	 * @see at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler#setGivenName(java.lang.String)
	 */
	public void setGivenName(String givenName) {
		setParameterValue("AUTHENTICATE-GivenName",givenName);
	}

	
	
	/**
	 * Removes all parameters (not regarding RoleHandlers) from the map
	 */
	public void removeAllParameters() {
		// setBpk(null) below throws IllegalStateException when the root version is null or blank.
		// It also leaves the bPK parameter as an empty string rather than null.
		super.removeAllParameters();
		
		setGvFunction(null);
		setGvGid(null);	
		setMail(null);	
		setTel(null);	
		setBpk(null);	
		setDateOfBirth(null);	
		setFamilyName(null);	
		setGivenName(null);	
	}

}
