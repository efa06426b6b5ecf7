/*
 * Wraps a request so that reads of its body go through a ContentBufferingInputStream that keeps
 * what was read. Both streams are created on first use and then reused, so callers of
 * getInputStream and getContentBufferingInputStream share one buffer.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.tools.ContentBufferingInputStream;

import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Request-Wrapper
 *
 */
public class DebugHttpServletRequestWrapper extends HttpServletRequestWrapper {

  private ContentBufferingInputStream contentBufferingInputStream = null;
  private ServletInputStream servletInputStream = null;
  
  /**
   * Konstruktor
   * 
   * @param original
   */
  public DebugHttpServletRequestWrapper(HttpServletRequest original) {
    super(original);
  }
  
  @Override
  public ServletInputStream getInputStream() throws IOException {
    if (servletInputStream == null) {
      // Adapts the buffering stream to the ServletInputStream type, so ordinary body readers feed
      // the buffer.
      servletInputStream = new StreamToServletInputStreamWrapper(getContentBufferingInputStream());
    }
    return servletInputStream;
  }

  /**
   * Vom Input-Stream gelesene Inhalte dieses InputStreams mitschneiden.
   * 
   * @return
   * @throws IOException
   */
  public ContentBufferingInputStream getContentBufferingInputStream() throws IOException {
    if (contentBufferingInputStream == null) {
      // The wrapped request's stream is fetched only on the first call; later calls return the
      // same buffering instance.
      contentBufferingInputStream = new ContentBufferingInputStream(getRequest().getInputStream(), 20);
    }
    return contentBufferingInputStream;
  }
}
