/*
 * Each constant holds a "version_profile" string. getVersion and getProfile split it at the first
 * underscore, and the is-methods compare the profile part with the constants below.
 */
package at.gv.cio.stdportal.tools.pvp;

/**
 * PVP version and profile (R, S or R+S) combinations, encoded as "version_profile".
 *
 */
public enum ProfileDecision {
        R18("1.8_R"), R19("1.9_R"), S21("2.1_S"), R21("2.1_R"), RS21("2.1_R+S");

    public final static String SPROFILE = "S";
    public final static String RPROFILE = "R";
    public final static String RSPROFILE = "R+S";

    public boolean isSAMLProfile() {
        // True for S21 and RS21, false for the R-only constants.
        return isSProfile() || isRSProfile();
    }
    
    public boolean isSProfile() {
	return SPROFILE.equals(getProfile());
    }

    public boolean isRProfile() {
	return RPROFILE.equals(getProfile());
    }
    
    public boolean isRSProfile() {
	return RSPROFILE.equals(getProfile());
    }

    private String gvPvpProfile;

    private ProfileDecision(String pvpProfile) {
	this.gvPvpProfile = pvpProfile;
    }

    public String getGvPvpProfile() {
	return gvPvpProfile;
    }

    public String getVersion() {
	// For "2.1_R+S" this yields "2.1", and getProfile yields "R+S".
	return getGvPvpProfile().substring(0, getGvPvpProfile().indexOf("_"));
    }

    public String getProfile() {
	return getGvPvpProfile().substring(getGvPvpProfile().indexOf("_") + 1);
    }

    public static ProfileDecision get(String pvpProfile) {
	for (ProfileDecision decision : values()) {
	    if (decision.getGvPvpProfile().equals(pvpProfile)) {
		return decision;
	    }
	}
	// Unknown or null input gives null, so callers must check the result.
	return null;
    }
}
