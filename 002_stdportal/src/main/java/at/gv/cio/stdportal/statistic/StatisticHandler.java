/*
 * Collects the measurements and attributes of one portal request and turns them into three log
 * lines: a numbered statistic line, a revision-log line of key=value pairs, and a common log
 * message whose fields are numbered in three priority groups. Callers fill the fields through
 * setters while the request is handled: timestamps, sizes, URLs, headers, the PVP header list and
 * the servlet request and response. The message methods then only read them. Durations are
 * differences of stored timestamps, so a timestamp left at -1 yields a meaningless duration. Each
 * message method calls getResponse().getStatus(), so the response must be set before any of them
 * is called.
 */
package at.gv.cio.stdportal.statistic;

import at.gv.cio.stdportal.common.CommonSession;
import at.gv.cio.stdportal.common.HeaderFilterManager;
import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.tools.EqualTool;
import at.gv.cio.stdportal.tools.net.URITools;
import at.gv.cio.stdportal.tools.pvp.AbstractCurrentPvpAttributeSet;
import at.gv.cio.stdportal.tools.pvpToken.http.HttpHeaderListPvpTokenHandler;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.utils.DateUtils;
import at.gv.cio.stdportal.utils.ObjectId;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A mutable holder with no synchronization, built around one TransactionContext, from which the
 * session and notification state are read.
 */
public class StatisticHandler {
	
	/**
	 * These prefixes name the key=value fields that getRevisionMessage writes; changing any string
	 * changes the revision log format.
	 */
	public static final String REVISION_LOG_CLIENT_IP_PREFIX = "clientIP=";
	public static final String REVISION_LOG_AUTH_USER_PREFIX = "authUser=";
	public static final String REVISION_LOG_HTTP_CODE_PREFIX = "httpCode=";
	public static final String REVISION_LOG_APPL_ID_PREFIX = "gvApplId=";
	public static final String REVISION_LOG_USER_ID_PREFIX = "gvUserId=";
	public static final String REVISION_LOG_CN_PREFIX = "X-AUTHENTICATE-cn=";
	public static final String REVISION_LOG_TEL_PREFIX = "X-AUTHENTICATE-tel=";
	public static final String REVISION_LOG_MAIL_PREFIX = "X-AUTHENTICATE-mail=";
	public static final String REVISION_LOG_X_FORWARDED_FOR_PREFIX = "X-Forwarded-For=";
	public static final String REVISION_LOG_URL_PREFIX = "url=";
	public static final String REVISION_LOG_RECEIVED_SECCLASS_PREFIX = "receivedSecClass=";
	public static final String REVISION_LOG_RECEIVED_PARTICIPANTID_PREFIX = "receivedParticipantId=";
	public static final String REVISION_LOG_RECEIVED_RIGHTS_PREFIX = "receivedRigths=";
	/**
	 * Computed once, when the class is loaded, and shared by every instance; it appears as field 2
	 * of the statistic message and as p1 of the common log message.
	 */
	public static final String PORTAL_IP_LOCALHOST_CALCULATED = computePortalInstanceID();
	/**
	 * Separates the fields of getStatisticMessage and is the default for commonLogDelimiter.
	 */
	public static final String DELIMITER = "\t";
	/**
	 * A semicolon is part of this delimiter, which is why encode4RevisionLog escapes ';' inside
	 * values.
	 */
	public static final String REVISION_LOG_DELIMITER = "; ";
	
	public static final String BUSINESSCASE_USER_TOKEN = "X-Statistik-UserToken";
	public static final String BUSINESSCASE_STATUS = "X-Statistik-Status";
	public static final String BUSINESSCASE_TRANSACTION_ID = "X-Statistik-TransactionID";

	private String accessClassification = null;
	private String targetURL = null;
	private String clientIP = null;
	
	/**
	 * -1 marks a timestamp that was never set; getHumanReadableTimestampTransactionEnd checks for
	 * it, while the duration getters simply subtract.
	 */
	private long timestampTransactionStart = -1;
	private long timestampRelayStart = -1;
	private long timestampRelayEnd = -1;
	private long timestampAfterReadingFromTargetServer = -1;
	private long timestampTransactionEnd = -1;
	
	/**
	 * These two default to 0, not -1, so getAuthenticationTime returns 0 when neither is set.
	 */
	private long timestampAuthenticationEnd;
	private long timestampAuthenticationStart;
	
	/**
	 * -1 means the size was not recorded; both sizes are printed as they are.
	 */
	private long requestSize = -1;
	private String requestURL = null;
	private String requestPathWithoutParameters;
	private long responseSize = -1;
	
	/**
	 * Replaceable through setCommonLogDelimiter; it is used only by getCommonLogMessage.
	 */
	private String commonLogDelimiter = DELIMITER;
	
	private ObjectId applicationOID = null;
	private ObjectId applicationProxyOID = null;
	
	private String authPluginName = null;
	private int receivedHttpResponseCode = -1;
	private String xForwardedFor = null;
	private List<HttpHeader> pvpHttpHeaderList = null;
	private int grantedSecClass = -1;
	private boolean isRequestHttpBinding = true;
	private RemovedRoleInfo removedRoles;
	private String queryString;


	private String clientHost;
	private String headerReferer;
	private String headerLocation;
 	private String headerUserAgent;
	private String transactionId = null;
	private String requestLine;
	private String returnedContentType;
	private String humanReadableTimestampTransactionEnd;
	private HttpServletRequest request;
	private HttpServletResponse response;
    private String fqhnAndNotDefaultPort;
	private String portalBuildNumber;
    private final TransactionContext transactionContext;
    private String participantId;
    private String businessCaseID;
    private String businessCaseStatus;
    private String businessCaseToken;
    
    private AbstractCurrentPvpAttributeSet currentPvpAttributeSet;
    private AbstractCurrentPvpAttributeSet receivedPvpAttributeSet;
    /**
     * When true, getRevisionMessage adds the received participant id, security class and rights.
     */
    private boolean logReceivedAttributes = false;
    /**
     * A null or empty value counts as unset in isStdPortalErrorHeaderSet.
     */
    private String stdpPortalErrorForHeader = null;

    
	/**
	 * The context is final; getCommonSession and setApplicationOID dereference it, so it must not
	 * be null.
	 */
	public StatisticHandler(TransactionContext transactionContext) {
        this.transactionContext = transactionContext;
    }
	/**
	 * Linear search of the PVP header list for the first header whose name matches exactly, case
	 * included; a null list or no match returns null.
	 */
	public String getPvpHttpHeaderValueByName(String headerName) {
		if (getPvpHttpHeaderList() != null)
			for (HttpHeader header : getPvpHttpHeaderList()) {
				if (header.getName().equals(headerName)) {
					return header.getValue();
				}
			}
		return null;
	}
	
	public ObjectId getApplicationOID() {
		return applicationOID;
	}

	private static String computePortalInstanceID() {
		try {
			// get the bytes of the IP address, put that in a string buffer
			byte[] addr = InetAddress.getLocalHost().getAddress();
			StringBuffer sb = new StringBuffer(Integer.toString(addr[0] & 0xff));

			// foreach byte, print out the byte as an unsigned int
			for (int i = 1; i < addr.length; i++)
				sb.append(".").append(Integer.toString(addr[i] & 0xff));

			return sb.toString();
		} catch (Throwable t) {
			// getlocalhost not working
			return "unknown_HOST_IP";
		}
	}

	public void setClientHost(String remoteHost) {
		clientHost = remoteHost;
	}

	/**
	 * @return Returns the clientHost.
	 */
	public String getClientHost() {
		return clientHost;
	}
	
	/**
	 * Notification information in the context is cleared only when EqualTool reports the new OID
	 * as different; setting the same OID again keeps it.
	 */
	public void setApplicationOID(ObjectId applID) {
		if (!EqualTool.isEqual(applID, applicationOID)) {
			applicationOID = applID;
			getTransactionContext().clearCurrentNotificationInformation();
		} 
	}

	public String getAuthPluginName() {
		return authPluginName;
	}

	public void setAuthPluginName(String authPluginName) {
		this.authPluginName = authPluginName;
	}

	public String getClientIP() {
		return clientIP;
	}


  	public void setIsRequestHttpBinding(boolean isRequestHttpBinding) {
  		this.isRequestHttpBinding = isRequestHttpBinding;
	}
  	
  	public boolean isRequestHttpBinding() {
  		return isRequestHttpBinding;
	}
	
	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public int getGrantedSecClass() {
		return grantedSecClass;
	}

	public void setGrantedSecClass(int grantedSecClass) {
		this.grantedSecClass = grantedSecClass;
	}	
	
	/**
	 * Returns null when there is no common session, so the log methods can print their "NO-OID" or
	 * "CITIZEN" fallback.
	 */
	public ObjectId getOidAuthenticatedUser() {
		return getCommonSession() == null ? null : getCommonSession().getPrincipalObjectId();
	}

	public CommonSession getCommonSession() {
		return getTransactionContext().getCommonSession();
	}
	public String getGvFunction() {
		return getCommonSession().getGvFunction();
	}
	public void setCurrentPvpAttributeSet(
			AbstractCurrentPvpAttributeSet currentPvpAttributeSet) {	
		this.currentPvpAttributeSet = currentPvpAttributeSet;
	}
	public void setReceivedPvpAttributeSet(
			AbstractCurrentPvpAttributeSet receivedPvpAttributeSet) {	
		this.receivedPvpAttributeSet = receivedPvpAttributeSet;
	}
	
	public void setPvpHttpHeaderList(List<HttpHeader> listOfHttpHeaders) {
		this.pvpHttpHeaderList = listOfHttpHeaders;
	}
	

	public List<HttpHeader> getPvpHttpHeaderList() {
		return pvpHttpHeaderList;
	}

	public int getReceivedHttpResponseCode() {
		return receivedHttpResponseCode;
	}

	public void setReceivedHttpResponseCode(int returnCode) {
		this.receivedHttpResponseCode = returnCode;
	}

	public long getRequestSize() {
		return requestSize;
	}

	public void setRequestSize(long requestSize) {
		this.requestSize = requestSize;
	}

	/**
	 * Derived from the complete request URL on first use and cached. A malformed URL caches a
	 * fixed error string instead of throwing. While the URL is still null the result stays null
	 * and uncached, so a later call retries.
	 */
	public String getRequestPathWithoutParameters() {
		if (requestPathWithoutParameters == null) {
			if (getCompleteRequestURL() != null) {
				try {
					requestPathWithoutParameters = URITools.getServerRelativeURIWithoutQuery(getCompleteRequestURL());
				} catch (MalformedURLException e) {
					requestPathWithoutParameters = "Internal.Error-Malformed Request-URL";
				}
			}
		}
		return requestPathWithoutParameters;
	}

	/**
	 * Plain alias of getCompleteRequestURL; both return the value stored by setCompleteRequestURL.
	 */
	public String getRequestURL() {
		return getCompleteRequestURL();
	}
	
	/**
	 * @return Returns the completeRequestURL complete with protocoll and host name.
	 */
	public String getCompleteRequestURL() {
		return requestURL;
	}

	public HttpServletRequest getRequest() {
		return request;
	}
	
	public HttpServletResponse getResponse() {
		return response;
	}
	
	public long getResponseSize() {
		return responseSize;
	}

	public void setResponseSize(long responseSize) {
		this.responseSize = responseSize;
	}

	public String getTargetURL() {
		return targetURL;
	}

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}
    
    public long getTimestampAuthenticationEnd() {
        return timestampAuthenticationEnd;
    }

    public void setTimestampAuthenticationEnd(long timestampAuthenticationEnd) {
        this.timestampAuthenticationEnd = timestampAuthenticationEnd;
    }

    public long getTimestampAuthenticationStart() {
        return timestampAuthenticationStart;
    }

    public void setTimestampAuthenticationStart(long timestampAuthenticationStart) {
        this.timestampAuthenticationStart = timestampAuthenticationStart;
    }
    
	/**
	 * @return Returns the timeRelayEnd.
	 */
	public long getTimestampRelayEnd() {
		return timestampRelayEnd;
	}

	/**
	 * @param timeRelayEnd The timeRelayEnd to set.
	 */
	public void setTimestampRelayEnd(long timeRelayEnd) {
		this.timestampRelayEnd = timeRelayEnd;
	}

	/**
	 * @return Returns the timeRelayStart.
	 */
	public long getTimestampRelayStart() {
		return timestampRelayStart;
	}

	/**
	 * @param timeRelayStart The timeRelayStart to set.
	 */
	public void setTimestampRelayStart(long timeRelayStart) {
		this.timestampRelayStart = timeRelayStart;
	}

	/**
	 * @return Returns the timeTransactionEnd.
	 */
	public long getTimestampTransactionEnd() {
		return timestampTransactionEnd;
	}

	/**
	 * @param timeTransactionEnd The timeTransactionEnd to set.
	 */
	public void setTimestampTransactionEnd(long timeTransactionEnd) {
		this.timestampTransactionEnd = timeTransactionEnd;
	}

	/**
	 * @return Returns the timeTransactionStart.
	 */
	public long getTimestampTransactionStart() {
		return timestampTransactionStart;
	}

	/**
	 * @param timeTransactionStart The timeTransactionStart to set.
	 */
	public void setTimestampTransactionStart(long timeTransactionStart) {
		this.timestampTransactionStart = timeTransactionStart;
	}

	public String getAccessClassification() {
		return accessClassification;
	}

	public void setAccessClassification(String accessClassification) {
		this.accessClassification = accessClassification;
	}
    
    /**
     * Numbered, tab-separated fields. Unset timestamps print as -1 and unset strings as "null".
     * Fields 9, 18 and 19 carry a trailing space before the tab. Field 23 prints the authenticated
     * user's OID when one exists. Without a user it prints "NO-OID" when the access classification
     * is "AUTHENTICATION_REQUIRED" and "CITIZEN" otherwise.
     */
    public String getStatisticMessage() {
	    return "1:" + clientIP + DELIMITER+  
	    "2:" + PORTAL_IP_LOCALHOST_CALCULATED + DELIMITER+
	    "3:"+ getCompleteRequestURL() + DELIMITER + 
	    "4:" + targetURL + DELIMITER+  
	        "5:" + receivedHttpResponseCode + DELIMITER+        	
	        "6:" + getResponse().getStatus() + DELIMITER+
	        "7:ts" + timestampTransactionStart + DELIMITER+  
	        "8:ts" + timestampTransactionEnd + DELIMITER+  
	        "9:" + getTransactionTime() + "ms "+ DELIMITER +            
	        "10:ts" + timestampRelayStart + DELIMITER+  
	        "11:ts" + timestampRelayEnd + DELIMITER+
	        "12:" + getInboundTime() + "ms" + DELIMITER +
	        "13:" + getRelayTime()+ "ms" + DELIMITER +
	        "14:" + getOutboundTime() + "ms" + DELIMITER +
	        "15:ts" + timestampAfterReadingFromTargetServer + DELIMITER +
	        "16:" + getAccessTime() + "ms" + DELIMITER +
	        "17:" + getTransferTime() + "ms" + DELIMITER + 
	        "18:" + requestSize + "bytes "+ DELIMITER +          
	        "19:" + responseSize + "bytes "+ DELIMITER +          
	        "20:" + accessClassification + DELIMITER+ 
	        "21:" + applicationOID + DELIMITER+
	        "22:" + authPluginName + DELIMITER+
			"23: " + ("AUTHENTICATION_REQUIRED".equals(accessClassification) ? (getOidAuthenticatedUser() != null ? getOidAuthenticatedUser() : "NO-OID") : (getOidAuthenticatedUser() != null ? getOidAuthenticatedUser() : "CITIZEN")) + DELIMITER +
	        "24:" + xForwardedFor;
    
    }

	/**
	 * Time from the end of reading the target server's answer to the end of the relay. With
	 * afterReading=1200 and relayEnd=1500 it is 300.
	 */
	public long getTransferTime() {
		return timestampRelayEnd - timestampAfterReadingFromTargetServer;
	}

	/**
	 * Time from relay start until the target server's answer was read. With relayStart=1000 and
	 * afterReading=1200 it is 200, so access plus transfer equals the relay time of 500.
	 */
	public long getAccessTime() {
		return timestampAfterReadingFromTargetServer - timestampRelayStart;
	}

	/**
	 * Time from the end of the relay to the end of the transaction. With relayEnd=1500 and
	 * transactionEnd=1600 it is 100.
	 */
	private long getOutboundTime() {
	return timestampTransactionEnd - timestampRelayEnd;
}

    /**
     * With both timestamps at their default of 0 this is 0.
     */
    public long getAuthenticationTime() {
        return timestampAuthenticationEnd - timestampAuthenticationStart;
    }

	public long getRelayTime() {
        return timestampRelayEnd - timestampRelayStart;
    }

	/**
	 * Time spent before relaying starts. With transactionStart=900 and relayStart=1000 it is 100;
	 * inbound, relay and outbound add up to the transaction time.
	 */
	public long getInboundTime() {
		return timestampRelayStart - timestampTransactionStart;
	}

	/**
	 * With start=900 and end=1600 this is 700; it prints -1 - (-1) = 0 when both are unset.
	 */
	public long getTransactionTime() {
		return timestampTransactionEnd - timestampTransactionStart;
	}

	public long getTimestampAfterReadingFromTargetServer() {
		return timestampAfterReadingFromTargetServer;
	}
	
	
	public void setTimestampAfterReadingFromTargetServer(
			long timeAfterReadingFromTargetServer) {
		this.timestampAfterReadingFromTargetServer = timeAfterReadingFromTargetServer;
	}
	
	/**
	 * Create the info String for the revision log. Adds the request URL, the application, the returned
	 * HTTP status, the authenticated user, the user attributes, the client address and the PVP headers.
	 *
	 * @return String with the message to write to the logfile
	 *
	 */
	public String getRevisionMessage() {
		
		/* Add URL + String representations of potentially null/empty parameters */
		StringBuffer sb = new StringBuffer(REVISION_LOG_URL_PREFIX).append(encode4RevisionLog(getCompleteRequestURL()));
		// Every string value goes through encode4RevisionLog, which turns null into an empty
		// string.
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_APPL_ID_PREFIX).append(encode4RevisionLog(ObjectId.toString(getApplicationOID())));
		// The status is an int, so it needs no escaping.
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_HTTP_CODE_PREFIX).append(getResponse().getStatus());
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_AUTH_USER_PREFIX).append(encode4RevisionLog(ObjectId.toString(getOidAuthenticatedUser())));
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_USER_ID_PREFIX).append(encode4RevisionLog(getUserId()));
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_CN_PREFIX).append(encode4RevisionLog(getCn()));
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_MAIL_PREFIX).append(encode4RevisionLog(getMail()));
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_TEL_PREFIX).append(encode4RevisionLog(getTel()));
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_CLIENT_IP_PREFIX).append(encode4RevisionLog(getClientIP()));
		sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_X_FORWARDED_FOR_PREFIX).append(encode4RevisionLog(getXForwardedFor()));
		// Received attributes are added only when setLogReceivedAttributes enabled it; each is
		// empty when no received attribute set was stored.
		if (logReceivedAttributes) {
		    sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_RECEIVED_PARTICIPANTID_PREFIX).append(encode4RevisionLog(getReceivedParticipantId()));
		    sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_RECEIVED_SECCLASS_PREFIX).append(encode4RevisionLog(getReceivedSecClass()));
		    sb.append(REVISION_LOG_DELIMITER).append(REVISION_LOG_RECEIVED_RIGHTS_PREFIX).append(encode4RevisionLog(getReceivedRights()));
		}
		
		// The PVP headers come last, after all fixed fields, so their number can vary without
		// moving the fixed fields.
		appendPvpParameterForRevisionMessage(sb);
		
		return sb.toString();
	}
	
	/**
	 * Replaces '"' and ';' with hexadecimal character references, so '"' becomes "&#x22;" and ';'
	 * becomes "&#x3b;". A value therefore cannot inject the "; " field delimiter. All other
	 * characters, '=' included, pass through unchanged, and null yields "".
	 */
	protected String encode4RevisionLog(String value) {
		
		StringBuilder sb = new StringBuilder();

		if (value != null) {
			for (char c : value.toCharArray()) {
				if (c == '"' || c == ';') {
					sb.append("&#x").append(Integer.toHexString(c)).append(';').toString();
				}
				else {
					sb.append(c);
				}
			}
		}
		return sb.toString();

	}
	
	/**
	 * Appends one "; name=value" pair per PVP header, in list order. A header whose lowercased
	 * name the configured filter reports as filtered gets "(removed)" instead of its value. Header
	 * names are written without escaping. A null list adds nothing.
	 */
	protected void appendPvpParameterForRevisionMessage(StringBuffer sb) {
		if (getPvpHttpHeaderList() == null) return ;
		
		Iterator<HttpHeader> i = getPvpHttpHeaderList().iterator();
		while (i.hasNext()) {
			HttpHeader header = i.next();
			// The filter is looked up again for each header and may be absent; without it every
			// value is logged.
			if (HeaderFilterManager.getHeaderFilter() != null && HeaderFilterManager.getHeaderFilter().isEntryFiltered(header.getName().toLowerCase())) {
				sb.append(REVISION_LOG_DELIMITER).append(header.getName()).append('=').append("(removed)");
			}
			else {
				sb.append(REVISION_LOG_DELIMITER).append(header.getName()).append('=').append(encode4RevisionLog(header.getValue()));
			}
		}
	}

	public void setRemovedRoleInfo(RemovedRoleInfo rri) {
		this.removedRoles = rri;
	}
	
	public RemovedRoleInfo getRemovedRoles() {
		return removedRoles;
	}
	
	public void setHeaderXForwardedFor(String xForwardedFor) {
		this.xForwardedFor = xForwardedFor;
	}
	
	public String getXForwardedFor() {
		return xForwardedFor;
	}
	
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getQueryString() {
		return queryString;
	}

	
	/**
	 * Fields are added in three groups, each started by setCurrentPriority with "f", "v" or "p"
	 * and numbered from 1 within the group. Some values appear twice, such as the transaction end
	 * (f1, v10) and the access time (f17, p3). The field numbers fix the output layout, so
	 * reordering or renumbering these calls changes the log format.
	 */
	public String getCommonLogMessage() {
		CommonLogMessage cLogMsg = new CommonLogMessage();
		
		cLogMsg.setCurrentPriority("f");
		// Uses the instance's delimiter, a tab unless setCommonLogDelimiter changed it.
		cLogMsg.setDelimiter(commonLogDelimiter);
		
		
		
		cLogMsg.append(1, getTimestampTransactionEnd());
		cLogMsg.append(2, getClientHost());
		cLogMsg.append(3, getClientIP());
		cLogMsg.append(4, getCompleteRequestURL());
		cLogMsg.append(5, getHeaderLocation());
		cLogMsg.append(6, getTargetURL());
		cLogMsg.append(7, getHeaderReferer());
		cLogMsg.append(8, getRequestLine());
		cLogMsg.append(9, getRequestSize());
		cLogMsg.append(10, getHeaderUserAgent());
		cLogMsg.append(11, getResponse().getStatus());
		cLogMsg.append(12, getReceivedHttpResponseCode());
		cLogMsg.append(13, getReturnedContentType());
		cLogMsg.append(14, getResponseSize());
		cLogMsg.append(15, getTransactionId());
		cLogMsg.append(16, getTransactionTime());
		cLogMsg.append(17, getAccessTime());
		cLogMsg.append(18, getInboundTime());
		cLogMsg.append(19, getUserId());
		cLogMsg.append(20, getParticipantId());
		
		
		cLogMsg.setCurrentPriority("v");

		cLogMsg.append(1, getHumanReadableTimestampTransactionEnd());
		cLogMsg.append(2, getTransactionId());
		cLogMsg.append(3, getOrigClientIP());
		cLogMsg.append(4, getXForwardedFor());
		cLogMsg.append(5, getTimestampTransactionStart());
		cLogMsg.append(6, getTimestampRelayStart());
		cLogMsg.append(7, getTimestampRelayEnd());
		cLogMsg.append(8, getRelayTime());
		cLogMsg.append(9, getTimestampRelayEnd());
		cLogMsg.append(10, getTimestampTransactionEnd());
		cLogMsg.append(11, getTransferTime());
		cLogMsg.append(12, getAuthenticationTime());
		cLogMsg.append(13, getBusinessCaseID());
		cLogMsg.append(14, getBusinessCaseStatus());
		cLogMsg.append(15, getBusinessCaseToken());
		
		
		cLogMsg.setCurrentPriority("p");
		cLogMsg.append(1, PORTAL_IP_LOCALHOST_CALCULATED);
		cLogMsg.append(2, getTimestampAfterReadingFromTargetServer());
		cLogMsg.append(3, getAccessTime());
		cLogMsg.append(4, getTransferTime());
		cLogMsg.append(5, getAccessClassification());
		// A missing application OID becomes an empty string rather than "null".
		cLogMsg.append(6, getApplicationOID() == null ? "" : getApplicationOID().toString());
		cLogMsg.append(7, getAuthPluginName());
		
		// Same user rule as field 23 of getStatisticMessage: the authenticated OID, otherwise
		// "NO-OID" for "AUTHENTICATION_REQUIRED" and "CITIZEN" for anything else.
		cLogMsg.append(8, ("AUTHENTICATION_REQUIRED".equals(accessClassification) 
				? (getOidAuthenticatedUser() != null 
				   ? getOidAuthenticatedUser().toString() 
			       : "NO-OID") 
			       : (getOidAuthenticatedUser() != null 
			          ? getOidAuthenticatedUser().toString() 
				      : "CITIZEN")));
		cLogMsg.append(9, getPortalBuildNumber());
		
		return cLogMsg.toString();
	}

	
	public String getOrigClientIP() {
		if (xForwardedFor != null) {
			// the first entry of X-Forwarded-For is the originating client
			int index = xForwardedFor.indexOf(",");
			if (index != -1) {
				return xForwardedFor.substring(0, index);
			} else {
				return xForwardedFor;
			}
		} else {
			return clientIP;
		}
	}


	/**
	 * Formatted on first use and then cached. While the end timestamp is still -1 it returns null
	 * and caches nothing, so a later call after the end is set formats it.
	 */
	public String getHumanReadableTimestampTransactionEnd() {	    
	    if (humanReadableTimestampTransactionEnd == null && timestampTransactionEnd != -1) {
		    humanReadableTimestampTransactionEnd = DateUtils.toFullHumanReadableForm(new Date(timestampTransactionEnd));
		}
		return humanReadableTimestampTransactionEnd;
	}


	
	public void setHeaderReferer(String header) {
		headerReferer = header;
	}
	

	public String getHeaderReferer() {
		return headerReferer;
	}

	public void setHeaderUserAgent(String header) {
		headerUserAgent = header;	
	}

	public String getHeaderUserAgent() {
		return headerUserAgent;
	}

	public String getHeaderLocation() {
		return headerLocation;
	}

	public void setHeaderLocation(String header) {
		headerLocation = header;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return transactionId;
	}


	public void setRequestLine(String computeRequestLine) {
		this.requestLine = computeRequestLine;
		
	}
	
	public String getRequestLine () {
		return requestLine;
	}

	public void setReturnedContentType(String contentType) {
		this.returnedContentType = contentType;	
	}
	public String getReturnedContentType() {
		return this.returnedContentType;	
	}

	public void setHeaderBusinessCaseID(String headerField) {
	    this.businessCaseID = headerField;	
	}
	public void setHeaderBusinessCaseStatus(String headerField) {
	    this.businessCaseStatus = headerField;
	}
	public void setHeaderBusinessCaseToken(String headerField) {
	    this.businessCaseToken = headerField;
	}
	
	/**
	 * Prefers the X-AUTHENTICATE header and falls back to the X-PVP header. getCn, getMail and
	 * getTel follow the same pattern with their own header pairs.
	 */
	public String getUserId() {
		String userId = getPvpHttpHeaderValueByName("X-AUTHENTICATE-UserID");
		if (userId == null) {
			return getPvpHttpHeaderValueByName("X-PVP-USERID");
		}
		return userId;
	}

	/**
	 * Read from the PVP header list through the token handler on first use and cached. If the
	 * handler yields null, the lookup repeats on the next call. A list replaced after caching is
	 * not reflected.
	 */
	public String getParticipantId() {
	    if(participantId == null) {
	        HttpHeaderListPvpTokenHandler tokenHandler = new HttpHeaderListPvpTokenHandler(getPvpHttpHeaderList());
	        participantId = tokenHandler.getAuthenticateHandler().getParticipantId();
	    }
	    return participantId;
	}

	
	public void setCompleteRequestURL(String url) {
		requestURL = url;
	}

	public void setHttpServletRequest(HttpServletRequest request) {
		this.request = request;
		URL requestURL;
        try {
            requestURL = new URL(request.getRequestURL().toString());
        }
        catch (MalformedURLException e) {
            // A malformed request URL is turned into an unchecked exception, so callers need no
            // MalformedURLException handling.
            throw new RuntimeException("Internal Error!!! Malformed Request URL", e);
        }
        setFqhnAndNotDefaultPort(requestURL.getHost() + (requestURL.getPort() > -1 ? ":" + requestURL.getPort() : ""));
	}

	public void setHttpServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public String getCn() {	
		String cn = getPvpHttpHeaderValueByName("X-AUTHENTICATE-cn");
		if (cn == null) {
			return getPvpHttpHeaderValueByName("X-PVP-PRINCIPAL-NAME");
		}
		return cn;
	}
 
	public String getMail() {
		String mail = getPvpHttpHeaderValueByName("X-AUTHENTICATE-mail");
		if (mail == null) {
			return getPvpHttpHeaderValueByName("X-PVP-MAIL");
		}
		return mail;
	}

	public String getTel() {
		String tel = getPvpHttpHeaderValueByName("X-AUTHENTICATE-tel");
		if (tel == null) {
			return getPvpHttpHeaderValueByName("X-PVP-TEL");
		}
		return tel;
	}

    public ObjectId getApplicationProxyOID() {
        return applicationProxyOID;
    }

    public void setApplicationProxyOID(ObjectId applicationProxyOID) {
        this.applicationProxyOID = applicationProxyOID;
    }
    
    public String getBusinessCaseID() {
        return businessCaseID;
    }
    
    public String getBusinessCaseStatus() {
        return businessCaseStatus;
    }
    
    public String getBusinessCaseToken() {
        return businessCaseToken;
    }


    public String getFqhnAndNotDefaultPort() {
        return fqhnAndNotDefaultPort;
    }


    public void setFqhnAndNotDefaultPort(String hostnameAndPort) {
        fqhnAndNotDefaultPort = hostnameAndPort;
    }
    
    
	public TransactionContext getTransactionContext() {
		return transactionContext;
	}
	

	public void setCommonLogDelimiter(String delimiter) {
		this.commonLogDelimiter = delimiter;
	}
	
	/**
	 * The three received-attribute getters return null until setReceivedPvpAttributeSet stores a
	 * set.
	 */
	public String getReceivedParticipantId() {
	    if(receivedPvpAttributeSet != null) {
	        return receivedPvpAttributeSet.getParticipantId();
	    }
	    return null;
	}
	
	public String getReceivedSecClass() {
	    if(receivedPvpAttributeSet != null) {
	        return receivedPvpAttributeSet.getSecClass();
	    }
	    return null;
	}
	
	private String getReceivedRights() {
	    if(receivedPvpAttributeSet != null) {
	        return receivedPvpAttributeSet.getRoles();
	    }
	    return null;
	}

	/**
	 * The parameter is a boxed Boolean; passing null throws NullPointerException on unboxing.
	 */
	public void setLogReceivedAttributes(Boolean logReceivedAttributes) {
	    this.logReceivedAttributes = logReceivedAttributes;
	}
	
	public String getRequestWithoutParameters() {
		String url = getCompleteRequestURL();
		int indexQuery = -1 ;
		if ((indexQuery = url.indexOf('?')) != -1) {
			url = url.substring(0, indexQuery);
		}
		return url;
	}
	
	/**
	 * Null and the empty string both count as no error header.
	 */
	public boolean isStdPortalErrorHeaderSet() {
		if(stdpPortalErrorForHeader == null || stdpPortalErrorForHeader.equals("")) {
			return false;
		}
		return true;
	}

	public String getStdPortalErrorForHeader() {
		return stdpPortalErrorForHeader;
	}

	public void setStdPortalErrorForHeader(String headerValue) {
		this.stdpPortalErrorForHeader = headerValue;
	}
	

	public String getPortalBuildNumber() {
		return portalBuildNumber;
	}

	public void setPortalBuildNumber(String portalBuildNumber) {
		this.portalBuildNumber = portalBuildNumber;
	}

}
