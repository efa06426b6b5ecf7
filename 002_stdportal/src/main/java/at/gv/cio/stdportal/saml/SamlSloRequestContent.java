package at.gv.cio.stdportal.saml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class models all relevant attributes for a single logout request
 */
public class SamlSloRequestContent implements Cloneable, Serializable {

  /** The accesspoint which handles the SAMLRequest */
  private String requestURL;

  /** All relevant parameters from the request */
  private Map<String, String> requestParameterMap;

  /** The Content of the request which contains all elements in deconded form */
  private Map<String, String> sloContent = new HashMap<String, String>();

  private String method = "GET";

  public String getRequestURL() {
    return requestURL;
  }

  public void setRequestURL(String requestURL) {
    this.requestURL = requestURL;
  }

  public Map<String, String> getRequestParameterMap() {
    return requestParameterMap;
  }

  public void setRequestParameterMap(Map<String, String> requestParameterMap) {
    this.requestParameterMap = requestParameterMap;
  }

  public String getSpEntityId() {
    if (getSloContent() != null) {
      return getSloContent().get("_entityId");
    }

    return null;
  }

  public Map<String, String> getSloContent() {
    return sloContent;
  }

  public void setSloContent(Map<String, String> sloContent) {
    this.sloContent = sloContent;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

}
