/*
 * Plain mutable holder of three strings: a federation name, an SP entity id and a profile value.
 * The constructor sets them and setters can replace them. Nothing is validated, so any of them may
 * be null.
 */
package at.gv.cio.stdportal.saml;

/**
 * Contains attributes required to rewrite a saml request for a different federation partner.
 */
public class StdpTargetFederationInfo {
	
	
	private String stdpTargetFederationName;
	private String stdpTargetFederationSamlSpEntityId;
	private String stdpTargetPvpProfile;

	/**
	 * All three parameters are String, so passing them in the wrong order compiles without error.
	 * The order must match the field order: name, entity id, profile.
	 */
	public StdpTargetFederationInfo(String stdpTargetFederationName,
			String stdpTargetFederationSamlSpEntityId,
			String stdpTargetPvpProfile) {
		super();
		this.stdpTargetFederationName = stdpTargetFederationName;
		this.stdpTargetFederationSamlSpEntityId = stdpTargetFederationSamlSpEntityId;
		this.stdpTargetPvpProfile = stdpTargetPvpProfile;
	}
	
	public String getStdpTargetFederationName() {
		return stdpTargetFederationName;
	}
	public void setStdpTargetFederationName(String stdpTargetFederationName) {
		this.stdpTargetFederationName = stdpTargetFederationName;
	}
	public String getStdpTargetFederationSamlSpEntityId() {
		return stdpTargetFederationSamlSpEntityId;
	}
	public void setStdpTargetFederationSamlSpEntityId(
			String stdpTargetFederationSamlSpEntityId) {
		this.stdpTargetFederationSamlSpEntityId = stdpTargetFederationSamlSpEntityId;
	}
	public String getStdpTargetPvpProfile() {
		return stdpTargetPvpProfile;
	}
	public void setStdpTargetPvpProfile(String stdpTargetPvpProfile) {
		this.stdpTargetPvpProfile = stdpTargetPvpProfile;
	}

}
