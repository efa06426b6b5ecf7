/*
 * Presents a stored TransactionState to servlet code as if it were the live HTTP request. Headers,
 * method, URL and body are read from the transaction, while anything not overridden falls through
 * to the wrapped request. The constructor builds the parameter map once: body pairs first, then
 * query parameters from the transaction URL. The body stream and reader are created lazily and
 * reused.
 */
package at.gv.cio.stdportal.shibboleth;

import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.http.servletwrapping.StreamToServletInputStreamWrapper;
import at.gv.cio.stdportal.tools.net.URITools;
import at.gv.cio.stdportal.transaction.TransactionState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * This is a wrapper to bring the {@link TransactionState} attributes to the Shibb Process
 * 
 */
public class ShibbTransactionStateToHttpServletRequestWrapper extends HttpServletRequestWrapper {

  /**
   * Source of headers, method, URL and body for every override below.
   */
  private TransactionState transactionState;

  /**
   * Filled only in the constructor; a query parameter replaces any body entries with the same
   * name.
   */
  private Map<String, String[]> params = new HashMap<String, String[]>();
  /**
   * Created on first call and then shared, so the body bytes can be consumed only once.
   */
  private ServletInputStream inputStream = null;
  private BufferedReader reader = null;

  public ShibbTransactionStateToHttpServletRequestWrapper(HttpServletRequest request, TransactionState transactionState) {
    super(request);
    this.transactionState = transactionState;

    try {
      // The body is decoded as UTF-8 and split on '&'; for example "a=1&a=2&b" ends as a=["1","2"]
      // and b=[""].
      StringTokenizer st = new StringTokenizer(new String(getTransactionState().getPostData(),"UTF-8"), "&");
      while(st.hasMoreTokens())
      {
        String token = st.nextToken();
        String[] param = token.split("=");
        String[] newValues = null;
        int ind = 0;
        // A repeated name grows its array by one, and the new value goes in the last slot.
        if(params.containsKey(param[0]))
        {
          String[] value = params.get(param[0]);
          int len = value.length +1;
          ind = len - 1;
          newValues = new String[len];
          System.arraycopy(value, 0, newValues, 0, value.length);
        } else {
          newValues = new String[1];
        }
        // A token with no '=' gets an empty value; only the value is URL-decoded, the name is kept
        // as sent.
        newValues[ind] = (param.length == 1) ? "" : URLDecoder.decode(param[1], "UTF-8");
        params.put(param[0], newValues);
      }
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this path is not expected to run.
      throw new RuntimeException("Internal Error! UTF-8 not supported!",e);
    }

    // The whole value list replaces earlier entries; body a=1 with URL "?a=2" leaves a=["2"].
    Map<String,List<String>> queryParameterMap = URITools.parseUTF8QueryParameter(URITools.getQuery(transactionState.getUrl()));
    for(String parName: queryParameterMap.keySet()) {
      List<String> parValueList = queryParameterMap.get(parName);
      // A name with no value maps to a single empty string, as for body tokens.
      if(parValueList == null || parValueList.size() ==0 ) {
        params.put(parName, new String[] {""});
      } else {
        params.put(parName, parValueList.toArray(new String[0])); 
      }
    }
  }

  /**
   * @return the transactionState
   */
  public TransactionState getTransactionState() {
    return transactionState;
  }

  // JavaDoc inherited from HttpServletRequest
  public String getHeader(String name) {    
    // Matching is case-sensitive via equals, the first matching header wins, and only the
    // transaction's headers are searched.
    if (name == null) return null;
    for (HttpHeader header : this.getTransactionState().getHttpHeaders()) {
      if (header.getName().equals(name)) {
        return header.getValue();
      }
    }
    return null;
  }
  
  // JavaDoc inherited from HttpServletRequest
  public Enumeration<String> getHeaderNames() {
    // A repeated header name appears once per occurrence.
    Vector<String> headerNames = new Vector<String>();
    for (HttpHeader header : this.getTransactionState().getHttpHeaders()) {
      headerNames.add(header.getName());
    }
    return headerNames.elements();
  }
  
  // JavaDoc inherited from HttpServletRequest
  public Enumeration<String> getHeaders(String name) {    
    if (name == null) return null;
    // Collects every value of the named header, in stored order.
    Vector<String> headerNames = new Vector<String>();
    for (HttpHeader header : this.getTransactionState().getHttpHeaders()) {
      if (header.getName().equals(name)) {
        headerNames.add(header.getValue());
      }
    }
    return headerNames.elements();
  }
  
  // JavaDoc inherited from HttpServletRequest
  public int getIntHeader(String name) {
    // Returns -1 when the header is absent; a non-numeric value throws NumberFormatException.
    if (name == null) return -1;
    for (HttpHeader header : this.getTransactionState().getHttpHeaders()) {
      if (header.getName().equals(name)) {
        return new Integer(header.getValue());
      }
    }
    return -1;
  }
 
  // JavaDoc inherited from HttpServletRequest
  public String getMethod() {
    return this.getTransactionState().getMethod();
  }

  // JavaDoc inherited from HttpServletRequest
  public StringBuffer getRequestURL() {
    // The query is stripped, because getRequestURL excludes the query string.
    return new StringBuffer(URITools.removeQuery(getTransactionState().getUrl()));
  }

  @Override
  public ServletInputStream getInputStream() throws IOException {
    if (inputStream == null) {
      // The bytes come from the transaction's stored post data, not from the wrapped request.
      inputStream = new StreamToServletInputStreamWrapper(new ByteArrayInputStream(transactionState.getPostData()));
    }
    return inputStream;
  }
    
  @Override
  public BufferedReader getReader() throws IOException {
    if (reader == null) {
      // Wraps the same shared stream with the platform default charset, so the reader and the
      // stream consume the same bytes.
      reader = new BufferedReader(new InputStreamReader(getInputStream()));
    }    
    return reader;
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletRequestWrapper#getParameter(java.lang.String)
   */
  @Override
  public String getParameter(String name) {
    if(params.get(name) == null) {
      return null;
    } else {
      // Only the first value is returned when a name repeats.
      return params.get(name)[0];
    }
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletRequestWrapper#getParameterValues(java.lang.String)
   */
  @Override
  public String[] getParameterValues(String name) {
    if(params.get(name) == null) {
      return null;
    } else {
      return params.get(name);
    }
  }


  /* (non-Javadoc)
   * @see javax.servlet.ServletRequestWrapper#getParameterMap()
   */
  @Override
  public Map<String, String[]> getParameterMap() {
    // Returns the internal map itself, so changes made by callers affect later parameter lookups.
    return params;
  }

  /**
   * Override method for the Shibboleth SLO-Path:
   * for the SAML2 Redirect SLO endpoint the servlet path is returned as path info.
   */
  @Override
  public String getPathInfo() {
    // The servlet path comes from the wrapped request and is also returned as the path info when
    // it ends with the Redirect SLO suffix.
    if(getServletPath().endsWith("profile/SAML2/Redirect/SLO")) {
      return getServletPath();
    } else {
      return super.getPathInfo();
    }

  }
}
