package at.gv.cio.stdportal.shibboleth;

import at.gv.cio.stdportal.utils.ObjectId;

import java.io.Serializable;
import java.util.Map;

public class ShibbolethInfo implements Serializable {

  private Map<String, String> authenticationRequestInfo = null;
  
  private ObjectId gvApplOIDFromAuthnRequest = null;

  /**
   * Check if request is within creating a ticket
   * @return true/false
   */
  public boolean isWithinCreatingTicket() {
    return getAuthenticationRequestInfo()!=null;
  }
   
  /**
   * Get information required to create a ticket.
   * Will be null if no ticket creation is currently taking place.
   * @return information required to create a ticket.
   */
  public Map<String, String> getAuthenticationRequestInfo() {
    return authenticationRequestInfo;
  }
  
  /**
   * Set information required to create a ticket.
   * Set it to null when ticket creation is finished.
   * @param authenticationRequestInfo information required to create a ticket.
   */
  public void setAuthenticationRequestInfo(Map<String, String> authenticationRequestInfo) {
    this.authenticationRequestInfo = authenticationRequestInfo;
  }

  /**
   * Get the OID of the gvAppl which was the original caller (if there was any original caller)
   */
  public ObjectId getGvApplOIDFromAuthnRequest() {
    return gvApplOIDFromAuthnRequest;
  }

  /**
   * Set the OID of the gvAppl which was the original caller (if there was any original caller)
   */
  public void setGvApplOIDFromAuthnRequest(ObjectId gvApplOIDFromAuthnRequest) {
    this.gvApplOIDFromAuthnRequest = gvApplOIDFromAuthnRequest;
  }
  
}
