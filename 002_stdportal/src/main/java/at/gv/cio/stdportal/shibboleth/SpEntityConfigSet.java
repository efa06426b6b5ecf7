package at.gv.cio.stdportal.shibboleth;

public class SpEntityConfigSet {

  private String key;
  
  private String spEntityIds;

  private Boolean signAssertions;
      
  private Boolean signRequests;

  private Boolean signResponses;

  private Boolean encryptAssertions;
  
  private Boolean encryptNameIds;

  private Boolean encryptAttributes;
      
  private Integer maximumSpSession;

  /**
   * Constructs a {@link SpEntityConfigSet} with the key only
   */
  public SpEntityConfigSet(String key) {
    super();
    this.key = key;
  }

  /**
   * @param key
   * @param spEntityIds
   * @param signAssertions
   * @param signRequests
   * @param signResponses
   * @param encryptAssertions
   * @param encryptNameIds
   * @param encryptAttributes
   * @param maximumSpSession
   */
  public SpEntityConfigSet(String key, String spEntityIds,
      Boolean signAssertions, Boolean signRequests, Boolean signResponses, Boolean encryptAssertions,
      Boolean encryptNameIds, Boolean encryptAttributes, Integer maximumSpSession) {
    super();
    this.key = key;
    this.spEntityIds = spEntityIds;
    this.signAssertions = signAssertions;
    this.signRequests = signRequests;
    this.signResponses = signResponses;
    this.encryptAssertions = encryptAssertions;
    this.encryptNameIds = encryptNameIds;
    this.encryptAttributes = encryptAttributes;
    this.maximumSpSession = maximumSpSession;
  }

  /**
   * @return the spEntityIds
   */
  public String getSpEntityIds() {
    return spEntityIds;
  }

  /**
   * @param spEntityIds the spEntityIds to set
   */
  public void setSpEntityIds(String spEntityIds) {
    this.spEntityIds = spEntityIds;
  }

  /**
   * @return the signAssertions
   */
  public Boolean getSignAssertions() {
    return signAssertions;
  }

  /**
   * @param signAssertions the signAssertions to set
   */
  public void setSignAssertions(Boolean signAssertions) {
    this.signAssertions = signAssertions;
  }

  /**
   * @return the signRequests
   */
  public Boolean getSignRequests() {
    return signRequests;
  }

  /**
   * @param signRequests the signRequests to set
   */
  public void setSignRequests(Boolean signRequests) {
    this.signRequests = signRequests;
  }

  /**
   * @return the encryptAssertions
   */
  public Boolean getEncryptAssertions() {
    return encryptAssertions;
  }

  /**
   * @param encryptAssertions the encryptAssertions to set
   */
  public void setEncryptAssertions(Boolean encryptAssertions) {
    this.encryptAssertions = encryptAssertions;
  }

  /**
   * @return the encryptNameIds
   */
  public Boolean getEncryptNameIds() {
    return encryptNameIds;
  }

  /**
   * @param encryptNameIds the encryptNameIds to set
   */
  public void setEncryptNameIds(Boolean encryptNameIds) {
    this.encryptNameIds = encryptNameIds;
  }

  /**
   * @return the encryptAttributes
   */
  public Boolean getEncryptAttributes() {
    return encryptAttributes;
  }

  /**
   * @param encryptAttributes the encryptAttributes to set
   */
  public void setEncryptAttributes(Boolean encryptAttributes) {
    this.encryptAttributes = encryptAttributes;
  }

  /**
   * @return the maximumSpSession
   */
  public Integer getMaximumSpSession() {
    return maximumSpSession;
  }

  /**
   * @param maximumSpSession the maximumSpSession to set
   */
  public void setMaximumSpSession(Integer maximumSpSession) {
    this.maximumSpSession = maximumSpSession;
  }

  /**
   * @return the key
   */
  public String getKey() {
    return key;
  }
    
  /**
   * @return the signResponses
   */
  public Boolean getSignResponses() {
    return signResponses;
  }

  /**
   * @param signResponses the signResponses to set
   */
  public void setSignResponses(Boolean signResponses) {
    this.signResponses = signResponses;
  }
  
}
