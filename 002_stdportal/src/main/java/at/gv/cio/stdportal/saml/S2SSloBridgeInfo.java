package at.gv.cio.stdportal.saml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class used to bridge a SAML SP-initiated S2S SLO request between two Rprofile instances.
 * The data saved in this class is used to setup an SAML SP side SLO handler to send an SLO SAMLRequest to the target IDP 
 * of the receiving Rprofile instance.
 */
public class S2SSloBridgeInfo implements Cloneable, Serializable {

  private String stdpTargetFederationName;
  private String stdpTargetFederationSamlSpEntityId;
  
  private String stdpTargetPvpProfile;
  
  private String method = "GET";

  /** Original SAMLRequest. */
  private String sloRequest;
  
  private Map<String, String> params = new HashMap<>();

  /**
   * @param stdpTargetFederationName
   *          the name of the target federation for the SP side SLO SAMLRequest
   * @param stdpTargetFederationSamlSpEntityId
   *          the SP entityId in the target federation for the SP side SLO SAMLRequest
   * @param stdpTargetPvpProfile
   *          the preferred IDP for the SP side SLO SAMLRequest
   */
  public S2SSloBridgeInfo(String stdpTargetFederationName, String stdpTargetFederationSamlSpEntityId,
      String stdpTargetPvpProfile) {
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

  public void setStdpTargetFederationSamlSpEntityId(String stdpTargetFederationSamlSpEntityId) {
    this.stdpTargetFederationSamlSpEntityId = stdpTargetFederationSamlSpEntityId;
  }

  public String getStdpTargetPvpProfile() {
    return stdpTargetPvpProfile;
  }

  public void setStdpTargetPvpProfile(String stdpTargetPvpProfile) {
    this.stdpTargetPvpProfile = stdpTargetPvpProfile;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getSloRequest() {
    return sloRequest;
  }

  public void setSloRequest(String sloRequest) {
    this.sloRequest = sloRequest;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public void addParams(String key, String value) {
    this.params.put(key, value);
  }

}
