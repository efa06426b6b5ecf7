package at.gv.cio.stdportal.transaction;

import at.gv.cio.stdportal.common.CommonSession;
import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.logging.log4j.appspecific.ApplicationLogConfig;
import at.gv.cio.stdportal.notification.OperationNotificationSet;
import at.gv.cio.stdportal.shibboleth.ShibbolethInfo;
import at.gv.cio.stdportal.statistic.StatisticHandler;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParserConfig;
import at.gv.cio.stdportal.tools.pvp.PvpVersionManager;
import at.gv.cio.stdportal.utils.ObjectId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionContext implements RolesParserConfig
  {
  private String transactionId; // unique ID
  private StatisticHandler statisticHandler = new StatisticHandler(this);

  /**
   * Debug-Information. Only for the debug mode.
   */
  private String debugTicketId = null;
  private ParameterizedMessage[] messages;

  /**
   * Session cookie already passed in by the pep; not set by default.
   */
  private Object uncheckedPepSessionCookie = null; // not set by default
  
  /**
   * @see setRequestApplicationIsOnDebugTicketIgnoreList 
   */
  private boolean isOnIgnoreList=false;
  /**
   * @see setIgnoreTheDebugTicketIgnoreList
   */
  private boolean ignoreTheIgnoreList=false;
  
  private Long doNotUseCacheEntriesOlderThan;

  /**
   * State of the running transaction.
   */
  private Object transactionState = null; // not set by default
  
  /**
   * Application specific log configuration; if set, the transaction is logged separately
   */
  private ApplicationLogConfig appSpecificPvpLogger;

  /**
   * A handle to the commonSession
   */
  private CommonSession commonSession;
  
  /**
   * Version of Shibboleth/PVP in which data exchange takes place
   */
  private PvpVersionManager pvpVersionManager;
  
  /**
   * Storage map, created on first access.
   */
  private Map<String, Object> shibbStorageMap;
  
  /**
   * Additional characters allowed in role and parameter names.
   */
  private String additionalRoleAndParameterNameCharacters;
  
  /**
   * Reference to the Language Handler
   */
  private Object languageHandler;
  
  /**
   * Response headers to add to the login page.
   */
  private List<HttpHeader> loginPageResponseHeadersToAdd = new ArrayList<HttpHeader>();
  
  /**
   * Status code of the login page.
   */
  private Integer loginPageStatusCode;
  
  /**
   * Additional Information from the GV Side
   */
  private Map<ObjectId, Object> gvUserMap=null;
  
  /**
   * This is implemented in order to give own information about the pep user to handlers
   * The used object can be freely configured between the handler class and the
   * class requesting the info.
   */
  private Object pepUserInformation;
  
  private String handedOverTransactionId;
  
  /**
   * All Notifications for the current request are in this object
   */
  private OperationNotificationSet operationNotificationSet;
  
  private ShibbolethInfo shibbolethInfo = new ShibbolethInfo();


  public TransactionContext(String transactionId)
    {
    this.transactionId = transactionId;
    }


  public String getTransactionId()
    {
    return transactionId;
    }
    
    
  public StatisticHandler getStatisticHandler()
    {
    return statisticHandler;
    }
  
  
  public String toString()
    {
    return transactionId;
    }
    
    
  /**
   * Only for the debug mode.
   */
  public String getDebugTicketId()
    {
    return debugTicketId;
    }
    
    
  /**
   * Only for the debug mode.
   */
  public void setDebugTicketId(String debugTicket)
    {
    this.debugTicketId = debugTicket;
    }


  public void setMessages(ParameterizedMessage[] messages)
    {
    this.messages = messages;
    }


  public ParameterizedMessage[] getMessages()
    {
    return messages;
    }


  public Object getUncheckedPepSessionCookie()
    {
    return uncheckedPepSessionCookie;
    }


  public void setUncheckedPepSessionCookie(Object uncheckedPepSessionCookie)
    {
    this.uncheckedPepSessionCookie = uncheckedPepSessionCookie;
    }


  public boolean isRequestApplicationOnDebugTicketIgnoreList()
    {
    return isOnIgnoreList;
    }


  public void setRequestApplicationIsOnDebugTicketIgnoreList(boolean onIgnoreList)
    {
    isOnIgnoreList = onIgnoreList;
    }


  public boolean ignoreTheIgnoreList()
    {
    return ignoreTheIgnoreList;
    }


  public void setIgnoreTheDebugTicketIgnoreList()
    {
    ignoreTheIgnoreList = true;
    }


  public void setDoNotUseCacheEntriesOlderThan(Long timeStamp)
    {
    doNotUseCacheEntriesOlderThan = timeStamp;
    }


  public Long getDoNotUseCacheEntriesOlderThan()
    {
    return doNotUseCacheEntriesOlderThan;
    }


  public boolean isDoNotUseCacheEntriesOlderThanSet()
    {
    return doNotUseCacheEntriesOlderThan != null;
    }


  public Object getTransactionState()
    {
    return transactionState;
    }


  public void setTransactionState(Object transactionState)
    {
    this.transactionState = transactionState;
    }

  
  public boolean isToBeLoggedSeperate()
    {
    return appSpecificPvpLogger!=null;
    }

  public void setAppSpecificPvpLogger (ApplicationLogConfig logger)
    {
    this.appSpecificPvpLogger=logger;
    }

  public ApplicationLogConfig getAppSpecificPvpLogger ()
    {
    return appSpecificPvpLogger;
    }

  
  /**
   * A handle to the commonSession
   */
  public CommonSession getCommonSession()
    {
    return commonSession;
    }

  /**
   * Version of Shibboleth/PVP in which data exchange takes place
   */
  public PvpVersionManager getPvpVersionManager()
    {
    return pvpVersionManager;
    }

  
  /**
   * A handle to the commonSession
   */
  public void setCommonSession(CommonSession cSession)
    {
    this.commonSession=cSession;
    clearCurrentNotificationInformation();
    }


  public void setPvpVersionManager(PvpVersionManager pvpVersionManager)
    {
    this.pvpVersionManager=pvpVersionManager;
    }
  
  
  public Map<String, Object> getShibbStorageMap()
    {
    if(shibbStorageMap==null)
      {
      shibbStorageMap = new HashMap <String, Object> ();
      }
    return shibbStorageMap;
    }

  
  public String getAdditionalRoleAndParameterNameCharacters()
    {
    return additionalRoleAndParameterNameCharacters;
    }


  public void setAdditionalRoleAndParameterNameCharacters(String additionalRoleAndParameterNameCharacters)
    {
    this.additionalRoleAndParameterNameCharacters = additionalRoleAndParameterNameCharacters;
    }

  
  public boolean isRoleWithRoundBracketsNecessary()
    {
    return true;
    }


  public Object getLanguageHandler()
    {
    return languageHandler;
    }


  public void setLanguageHandler(Object languageHandler)
    {
    this.languageHandler = languageHandler;
    }


  public List<HttpHeader> getLoginPageResponseHeadersToAdd()
    {
    return loginPageResponseHeadersToAdd;
    }


  public Integer getLoginPageStatusCode()
    {
    return loginPageStatusCode;
    }


  public void setLoginPageResponseHeadersToAdd(List<HttpHeader> loginPageResponseHeadersToAdd)
    {
    this.loginPageResponseHeadersToAdd = loginPageResponseHeadersToAdd;
    }


  public void setLoginPageStatusCode(int loginPageStatusCode)
    {
    this.loginPageStatusCode = loginPageStatusCode;
    }

  
  public Map<ObjectId, ? extends Object> getGvUserMap()
    {
    if(gvUserMap==null)
      {
      gvUserMap = new HashMap<ObjectId, Object>();
      }
    return gvUserMap;
    }

  
  /**
   * This is implemented in order to give own information about the pep user to handlers
   * The used object can be freely configured between the handler class and the
   * class requesting the info.
   */
  public Object getPepUserInformation()
    {
    return pepUserInformation;
    }
  
  
  /**
   * This is implemented in order to give own information about the pep user to handlers
   * The used object can be freely configured between the handler class and the
   * class requesting the info.
   */
  public void setPepUserInformation(Object pepUserInformation)
    {
    this.pepUserInformation=pepUserInformation;
    }


  public void setHandedOverTransactionId(String givenTransactionId)
    {
    handedOverTransactionId=givenTransactionId;
    }
  
  public String getHandedOverTransactionId()
    {
    return handedOverTransactionId;
    }


  public boolean isUserAnUserPortal()
    {
    if (getCommonSession()!=null && getCommonSession().getAuthnPrincipal()!=null) 
      {
      return getCommonSession().getAuthnPrincipal().isUserPortal();
      }
    else return false;
    }



  public OperationNotificationSet getCurrentNotificationInformation()
    {
    return operationNotificationSet;
    }


  public void clearCurrentNotificationInformation()
    {
    setCurrentNotificationInformation(null);
    }


  public void setCurrentNotificationInformation(OperationNotificationSet onSet)
    {
    operationNotificationSet=onSet;
    }


  public ShibbolethInfo getShibbolethInfo()
    {
    return shibbolethInfo;
    }
}
