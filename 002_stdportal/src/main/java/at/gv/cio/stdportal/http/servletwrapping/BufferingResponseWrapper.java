package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.tools.CopyStreamTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Eine <code>BufferingResponseWrapper</code> haelt die gesamte Response (Cookies, Header, Status und Body) in internen Puffern
 * und schreibt alles erst mit {@link #copyBufferedIntoOriginal()} in die urspruengliche Response.
 */
public class BufferingResponseWrapper extends HttpServletResponseWrapper {
  
  /**
   * Buffer fuer Cookies
   */
  private List<Cookie> cookies = new ArrayList<Cookie>();
  
  /**
   * Buffer fuer Strings
   */
  private Map<String, List<String>> stringHeaders =  new HashMap<String, List<String>>();
  
  /**
   * Buffer fuer Datums-Header (Millisekunden seit 1970)
   */
  private Map<String, List<Long>> dateHeaders = new HashMap<String, List<Long>>();
  
  /**
   * Buffer fuer Integers
   */
  private Map<String, List<Integer>> intHeaders = new HashMap<String, List<Integer>>();  
  
  /**
   * Buffer fuer HTTP-Return-Code, default ist -1, also gar nicht benutzt
   */
  private int httpResponseCode = -1;
  
  /**
   * Buffer fuer eine HTTP Error-Message<br>
   * Wird beim {@link #sendError(int, String)} benutzt. {@link #httpResponseCode} muss natuerlich dann auch beansprucht werden
   */
  private String httpErrorMessage = null;
  
  /**
   * Falls {@link #sendRedirect(String)} aufgerufen wird, steht hier die Redirect-URL drin<br>
   * Wird beim {@link #sendRedirect(String)} benutzt. Es wird dann noch fuer den Return-Code 302 gesorgt.
   */
  private String redirectLocation = null;

  
  /**
   * Buffer fuer den Body der Antwort, ohne Header.
   */
  private ByteArrayOutputStream bufferedOutput = new ByteArrayOutputStream();
  
  /**
   * Gesetztes Character-Encoding
   */
  private String characterEncoding;
  
  /**
   * Gesetzte Content-Length oder Integer.MIN_VALUE, falls keine gesetzt wurde
   */
  private int contentLength = Integer.MIN_VALUE;
  

  /**
   * Der ContentType. So wie die Daten im Buffer stehen.
   */
  private String contentType;
  
  private Locale locale;
  
  /**
   * Writer, der von {@link #getWriter()} auf den OutputStream erzeugt wurde
   */
  private PrintWriter printWriter = null;
  
  /**
   * true, wenn ein Fehler gesendet wurde
   */
  private boolean errorSend = false;
  
  /**
   * Konstruktor
   * 
   * @param wrappedResponse
   */
  public BufferingResponseWrapper(HttpServletResponse wrappedResponse) {
    super(wrappedResponse);
  }

  
  /**
   * @return the cookies
   */
  public List<Cookie> getCookies() {
    return cookies;
  }

  
  /**
   * @return the headers
   */
  public Map<String, List<String>> getStringHeaders() {
    return stringHeaders;
  }


  /**
   * 
   * @return
   */
  public Map<String, List<Long>> getDateHeaders() {
    return dateHeaders;
  }

  /**
   * 
   * @return
   */
  public Map<String, List<Integer>> getIntHeaders() {
    return intHeaders;
  }

  /**
   * @return the httpResponseCode
   */
  public int getHttpResponseCode() {
    return httpResponseCode;
  }
  
  
  /**
   * @return the httpErrorMessage
   */
  public String getHttpErrorMessage() {
    return httpErrorMessage;
  }

  /**
   * @return the redirectLocation
   */
  public String getRedirectLocation() {
    return redirectLocation;
  }

  /**
   * @return the bufferedOutput
   */
  public ByteArrayOutputStream getBufferedOutput() {
    return bufferedOutput;
  }

  
  /**
   * Die gesetzte Content-Length oder Integer.MIN_VALUE, falls diese nicht gesetzt wurde
   */
  public int getContentLength() {
    return contentLength;
  }


  /** {@inheritDoc} */
  @Override
  public void addCookie(Cookie cookie) {
    getCookies().add(cookie);
  }
  
  
  /** {@inheritDoc} */
  public boolean containsHeader(String name) {
    // Keys are matched case-sensitively, so names differing only in case are separate entries.
    return getStringHeaders().containsKey(name) || getDateHeaders().containsKey(name) || getIntHeaders().containsKey(name);
  }
  
  
  /** {@inheritDoc} */
  public String encodeURL(String url) {
    return super.encodeURL(url);
  }
  
  
  /** {@inheritDoc} */
  public String encodeRedirectURL(String url) {
    return super.encodeRedirectURL(url);    
  }
  
  
  /** {@inheritDoc} */
  public String encodeUrl(String url) {
    return super.encodeUrl(url);
  }
  

  /** {@inheritDoc} */
  public String encodeRedirectUrl(String url) {
    return super.encodeRedirectUrl(url);
  }
  

  /** {@inheritDoc} */
  public void sendError(int sc, String msg) {
    // The flag must be set here, because setStatus alone leaves copyBufferedIntoOriginal on the
    // plain status path.
    errorSend = true;
    setStatus(sc, msg);
  }
  
  
  /** {@inheritDoc} */
  public void sendError(int sc) {
    sendError(sc, "");
  }
  
  
  /** {@inheritDoc} */
  public void sendRedirect(String location) throws IOException {
    redirectLocation = location;
    // Only the redirect location affects the copy; the stored 302 is not applied, because
    // super.sendRedirect sets its own status.
    setStatus(302);
  }
  
  
  /** {@inheritDoc} */
  public void setDateHeader(String name, long date) {
    // set replaces the whole value list; add appends to it.
    List<Long> values = new ArrayList<Long>();
    values.add(date);
    dateHeaders.put(name, values);
  }
  
  
  /** {@inheritDoc} */
  public void addDateHeader(String name, long date) {
    List<Long> values = dateHeaders.get(name);
    if (values==null) {
      setDateHeader(name, date);
    } else {
      values.add(date);
    }
  }
  

  /** {@inheritDoc} */
  public void setHeader(String name, String value) {
    // Content-Length never enters the header maps, so containsHeader reports false for it; a
    // non-numeric value throws NumberFormatException.
    if (name.equalsIgnoreCase("content-length")) {
      setContentLength(Integer.parseInt(value));
    } else {
      List<String> values = new ArrayList<String>();
      values.add(value);
      stringHeaders.put(name, values);    
    }
  }
  
  
  /** {@inheritDoc} */
  public void addHeader(String name, String value) {
    if (name.equalsIgnoreCase("content-length")) {
      setContentLength(Integer.parseInt(value));
    } else {
      List<String> values = stringHeaders.get(name);
      if (values==null) {
        setHeader(name, value);
      } else {
        values.add(value);
      }
    }
  }
  

  /** {@inheritDoc} */
  public void setIntHeader(String name, int value) {
    if (name.equalsIgnoreCase("content-length")) {
      setContentLength(value);
    } else {
      List<Integer> values = new ArrayList<Integer>();
      values.add(value);
      intHeaders.put(name, values);    
    }
  }
  
  
  /** {@inheritDoc} */
  public void addIntHeader(String name, int value) {
    if (name.equalsIgnoreCase("content-length")) {
      setContentLength(value);
    } else {
      List<Integer> values = intHeaders.get(name);
      if (values==null) {
        setIntHeader(name, value);
      } else {
        values.add(value);
      }
    }
  }
  
  
  /** {@inheritDoc} */
  public void setStatus(int sc) {
    setStatus(sc, "");
  }
  
  
  /*
   * (non-Javadoc)
   * @see javax.servlet.http.HttpServletResponseWrapper#setStatus(int, java.lang.String)
   * @deprecated
   */
  public void setStatus(int sc, String sm) {
    httpResponseCode = sc;
    httpErrorMessage = sm;
  }
  

  /** {@inheritDoc} */
  public ServletResponse getResponse() {
    // verhindere, dass der Aufrufer jemals an die echte Response drankommt!
    return this;
  }

  
  /**
   * Die gewrappte Response, bei kaskadierten Wrappings selbst ein Wrapper
   * 
   * @return
   */
  public ServletResponse getOriginalServletResponse() {
    return super.getResponse();
  }

  
  /** {@inheritDoc} */
  public void setResponse(ServletResponse response) {
    // darf man nicht.
  }
  

  /** {@inheritDoc} */
  public void setCharacterEncoding(String charset) {
    characterEncoding = charset;
  }
  

  /** {@inheritDoc} */
  public String getCharacterEncoding() {
    return characterEncoding;
  }
  

  /**
   * {@inheritDoc}<br><br>
   * 
   * Liefert einen Stream, der in {@link #bufferedOutput} schreibt.
   */
  @Override
  public ServletOutputStream getOutputStream() throws IOException {
    // Each call returns a new wrapper, but all of them write into the same buffer.
    return new StreamToServletOutputStreamWrapper(getBufferedOutput());
  }

  /**
   * 
   * @return
   */
  protected boolean hasWriter(){
    return printWriter != null;
  }
  
  /**
   * {@inheritDoc}
   */
  public PrintWriter getWriter() throws IOException {
    if (printWriter==null) {
      // The encoding is captured once. Without one, PrintWriter uses the platform default charset,
      // and later encoding changes do not affect this writer.
      if (getCharacterEncoding() == null) {
        printWriter = new PrintWriter(getOutputStream());
      } else {
        printWriter = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
      }
    }
    return printWriter;
  }
  

  /** 
   * {@inheritDoc}<br><br>
   * 
   * Wird jetzt auch gespeichert
   */
  @Override
  public void setContentLength(int len) {
    contentLength = len;
  }
  
  
  /** {@inheritDoc} */
  @Override
  public void setContentType(String type) {
    contentType = type;
    // A charset is taken only while no writer exists, because the writer fixes its encoding on
    // creation. Example: "text/html; charset=\"UTF-8\"; x=y" yields UTF-8.
    if (type != null && printWriter == null) {
      int idx = type.toLowerCase(Locale.ENGLISH).indexOf("charset=");
      if (idx >= 0) {
        String charset = type.substring(idx + "charset=".length()).split(";")[0].trim().replace("\"", "");
        if (charset.length() > 0) {
          characterEncoding = charset;
        }
      }
    }
  }
  
  
  /**
   * 
   * @return
   */
  public String getContentType() {
    return contentType;
  }
  
  
  /** {@inheritDoc} */
  public void setBufferSize(int size) {
    // ignored
  }
  

  /** {@inheritDoc} */
  public int getBufferSize() {
    // wir tun buffern
    return 0;
  }
  

  /** {@inheritDoc} */
  public void flushBuffer() throws IOException {
    // ignored
  }
  

  /** {@inheritDoc} */
  public boolean isCommitted() {
    // Only bytes already in the buffer count; unflushed writer characters do not mark the response
    // committed.
    return bufferedOutput.size()>0;
  }
  

  /** {@inheritDoc} */
  public void reset() {
    // Only the body and string headers are dropped. Cookies, int and date headers, status, content
    // type and content length survive.
    resetBuffer();
    stringHeaders = new HashMap<String, List<String>>();
  }
  

  /** {@inheritDoc} */
  public void resetBuffer() {
    // Pending writer characters are flushed first so they are discarded with the buffer instead of
    // appearing after the reset.
    if (printWriter != null) {
      printWriter.flush();
    }
    bufferedOutput.reset();
  }
  

  /** {@inheritDoc} */
  public void setLocale(Locale loc) {
    this.locale = loc;
  }
  
  
  /**
   * {@inheritDoc}
   */
  public Locale getLocale() {
    return locale;
  }


  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    return super.hashCode();
  }
  
  
  /** {@inheritDoc} */
  @Override
  public boolean equals(Object obj) {
    return super.equals(obj);
  }
  

  /** {@inheritDoc} */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  

  /** {@inheritDoc} */
  @Override
  public String toString() {
    return super.toString();
  }


  /**
   * 
   * Kopiert jetzt alles an den echten Response-Stream
   * 
   */
  public void copyBufferedIntoOriginal() {

    // The encoding is set before the content type. A charset inside the content type may override
    // it at the original.
    if (getCharacterEncoding()!=null) {
      super.setCharacterEncoding(getCharacterEncoding());
    }

    // Alle Cookies
    for (Cookie c: getCookies()) {
      super.addCookie(c);
    }

    // ContentType
    if (getContentType() != null) {
      super.setContentType(getContentType());
    }

    // alle Headerfelder
    for (String key: stringHeaders.keySet()) {
      List<String> stringValues = stringHeaders.get(key);
      for (String value: stringValues) {
        super.addHeader(key, value);
      }
    }
    for (String key: intHeaders.keySet()) {
      List<Integer> intValues = intHeaders.get(key);
      for (Integer value: intValues) {
        super.addIntHeader(key, value);
      }
    }
    for (String key: dateHeaders.keySet()) {
      List<Long> longValues = dateHeaders.get(key);
      for (Long value: longValues) {
        super.addDateHeader(key, value);
      }
    }

    // Content-Length
    if (getContentLength() != Integer.MIN_VALUE) {
      super.setContentLength(getContentLength());
    }

    // Redirect wins over error and error wins over the normal status. In the redirect and error
    // branches the buffered body is never written.
    if (getRedirectLocation()!=null) {
      try {
        super.sendRedirect(getRedirectLocation());
      } catch (IOException e) {
        // Checked IOExceptions are rethrown unchecked because this method declares none.
        throw new RuntimeException(e);
      }
    } else if (isErrorSend()) {
      try {
        super.sendError(getHttpResponseCode(), getHttpErrorMessage());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    } else {

      // http return-code
      if (getHttpResponseCode() != -1) {
        super.setStatus(getHttpResponseCode());
      }

      // Flushing moves pending writer characters into bufferedOutput before its size is checked.
      if (hasWriter()) {
        try{//Flush the writer in case of something doesn't has been written yet.
          getWriter().flush();
        }catch(Exception e){
          throw new RuntimeException("Unexpected Exception!",e);
        }
      }
      if (getBufferedOutput().size() > 0) {
        // alles in den echten outputsteam reinschauffeln
        ByteArrayInputStream bis = new ByteArrayInputStream(getBufferedOutput().toByteArray());
        try {
          CopyStreamTool.copyStreamsNoDebug(bis, getOriginalServletResponse().getOutputStream());
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
    // A wrapped BufferingResponseWrapper is flushed onward after this copy fills it, so nested
    // buffers cascade down to the container.
    if(getOriginalServletResponse() instanceof BufferingResponseWrapper){
      ((BufferingResponseWrapper)getOriginalServletResponse()).copyBufferedIntoOriginal();
    }
  }
  
  /**
   * Liefert true, falls sendError aufgerufen wurde
   * 
   * @return
   */
  public boolean isErrorSend() {
    return errorSend;
  }
}
