package at.gv.cio.stdportal.storageservice.test;

import org.springframework.mock.web.MockServletContext;

/**
 * Servlet context of a storage service test client, which runs without a servlet container:
 * Spring's mock servlet context holds the attributes; the log goes to System.out.
 */
public class DummyServletContext extends MockServletContext {

  @Override
  public void log(String message) {
    System.out.println(message);
  }

  @Override
  public void log(String message, Throwable throwable) {
    System.out.println(message);
    throwable.printStackTrace(System.out);
  }

}
