package at.gv.cio.stdportal.saml;

/**
 * Holds information about request url und Identity Provider flow for a R2S Endpoint.
 */
public class R2SEndpointInfo {

  /** url of request to R2S endpoint */
  private final String requestUrl;
  /** unsolicted message is default */
  private IdpInitiatedSSOVariant idpInitiatedSSOVariant = IdpInitiatedSSOVariant.UNSOLICITED;
  /** url of application on r2s request */
  private String targetUrl;
  /** SP entity ID */
  private String spEntityId;

  /**
   * @param requestUrl request url on R2S Endpoint
   */
  public R2SEndpointInfo(String requestUrl) {
    this.requestUrl = requestUrl;
  }

  public IdpInitiatedSSOVariant getIdpInitiatedSSOVariant() {
    return idpInitiatedSSOVariant;
  }

  public String getTargetUrl() {
    return targetUrl;
  }

  public void setTargetUrl(String url) {
    this.targetUrl = url;
  }

  public boolean isUnsolicited() {
    return IdpInitiatedSSOVariant.UNSOLICITED == getIdpInitiatedSSOVariant();
  }

  public boolean isRequestInitiatonProtocol() {
    return IdpInitiatedSSOVariant.REQUEST_INITIATION_PROTOCOL == getIdpInitiatedSSOVariant();
  }

  public void setIdpInitiatedSSOVariant(IdpInitiatedSSOVariant ssoVariant) {
    this.idpInitiatedSSOVariant = ssoVariant;
  }

  public String getSpEntityId() {
    return spEntityId;
  }

  public void setSpEntityId(String spEntityId) {
    this.spEntityId = spEntityId;
  }

  /**
   * @return <i>true</i> if this is a request to "/R2S", otherwise <i>false</i>
   */
  public boolean isFirstR2SEndpointRequest() {
    return getRequestUrl().endsWith("/stdportal-rprofile/R2S");
  }

  /**
   * @return request url on R2S Endpoint
   */
  public String getRequestUrl() {
    return requestUrl;
  }

}
