package at.gv.cio.stdportal.shibboleth;

/**
 * Datenobjekt zur Übertragung der Shibboleth-Session-Informationen
 */
public class ShibbSPInfo  {

	private String spEntityId;
	
	private String status = "LOGGED_IN";
	
	private String logoutUrl;

  public ShibbSPInfo() {
  }
      
  /**
   * @param spEntityId
   * @param logoutUrl
   */
  public ShibbSPInfo(String spEntityId, String logoutUrl) {
    super();
    this.spEntityId = spEntityId;
    this.logoutUrl = logoutUrl;
  }

  /**
   * @param spEntityId
   * @param status
   * @param logoutUrl
   */
  public ShibbSPInfo(String spEntityId, String status, String logoutUrl) {
    super();
    this.spEntityId = spEntityId;
    this.status = status;
    this.logoutUrl = logoutUrl;
  }

	/**
	 * @return the spEntityId
	 */
	public String getSpEntityId() {
		return spEntityId;
	}

	/**
	 * @param spEntityId the spEntityId to set
	 */
	public void setSpEntityId(String spEntityId) {
		this.spEntityId = spEntityId;
	}

	/**
	 * @return the logoutUrl
	 */
	public String getLogoutUrl() {
		return logoutUrl;
	}

	/**
	 * @param logoutUrl the logoutUrl to set
	 */
	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}

  /**
   * @return the status
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param status the status to set
   */
  public void setStatus(String status) {
    this.status = status;
  }
  
}
