/*
 * Serializable holder of a citizen's names, birth date and a map keyed by section id. The
 * constructor fills all fields once, and the class has no setters.
 */
package at.gv.cio.stdportal.common;

import java.io.Serializable;
import java.util.Map;

public class CitizenUserInfo implements Serializable {

	private Map<String, String> sectionIdToBpk;

	private String dateOfBirth;

	private String familyName;

	private String givenName;

	public CitizenUserInfo(Map<String, String> sectionIdToBpk, String dateOfBirth, String familyName,
			String givenName) {
		// Keeps the caller's map reference, so later changes to that map, or to the one returned
		// by getSectionIdToBpk, show through this object.
		this.sectionIdToBpk = sectionIdToBpk;
		this.dateOfBirth = dateOfBirth;
		this.familyName = familyName;
		this.givenName = givenName;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public Map<String, String> getSectionIdToBpk() {
		return sectionIdToBpk;
	}

}
