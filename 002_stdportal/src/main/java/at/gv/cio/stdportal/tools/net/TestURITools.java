/*
 * Console harness that runs URITools methods on sample URLs and prints each input next to its
 * result. main builds an instance and calls test, which runs the normalization check. Each per-URL
 * helper catches its own failure and prints the message and stack trace, so one bad sample does
 * not end the run.
 */
package at.gv.cio.stdportal.tools.net;

import at.gv.cio.stdportal.common.Constants;

import java.net.MalformedURLException;
import java.net.URI;

public class TestURITools {

  public static void main(String[] args) throws Exception {
    TestURITools test = new TestURITools();
    test.test();
  }

  public void test() throws Exception {
    testNormalizeUrls();
  }

  protected void testNormalizeUrls() {
    // The sample combines an upper-case host letter, a leading "..", runs of slashes and percent
    // escapes, including a %u sequence.
    testNormaliseUrl("https://x.Y.example/../dir1////dir2//at.gv.bmvit.vur/vdb/Pages/VerkehrsunternehmenAnsehen.aspx?ID=88078&tstmp=Tue+Jul+01+2014+15%3a28%3a34+GMT+0200+(Mitteleurop%u00e4ische+Sommerzeit)");
  }

  private void testNormaliseUrl(String url) {
    try {
      String normUrl = URITools.normalizeAbsoluteURI(url);
      println("ORIG: " + url);
      println("NORM: " + normUrl);
      println("=========================");

    } catch (Throwable e) {
      println("Exception occured! URI Syntax Exception while trying to normalise " + url + "!", e);
    }
  }

  protected void testNormalizePort() throws MalformedURLException {
    println("TESTING METHOD normalizePort...");

    // The samples pair http and https with default, non-default and missing ports, and with
    // fragments and queries in either order.
    testNormalizePort("http://demo-host.example/test#REF");
    testNormalizePort("http://demo-host.example:80/test#REF");
    testNormalizePort("http://demo-host.example");

    testNormalizePort("http://demo-host.example/test?x=y#REF");
    testNormalizePort("http://demo-host.example:443/test#REF?x=y");
    testNormalizePort("https://demo-host.example/test#REF");
    testNormalizePort("https://demo-host.example:8443/test");
    testNormalizePort("https://demo-host.example:80/test");
    testNormalizePort("https://demo-host.example:443/test?x=y");

    testNormalizePort("http://demo-host.example:443#");
    testNormalizePort("https://demo-host.example:443");
  }

  protected void testNormalizePort(String urlString) throws MalformedURLException {
  }

  protected void testGetRelativeURL() throws Exception {
    println("TESTING METHOD getRelativeURL(url, baseUrl)...");

    // The first argument is the base URL followed by a query string.
    testGetRelativeURL("https://sp.demo-portal.example/stdportal-sp/federation@fed.example/service@sp.example/login?_saml_idp=aHR0cHM6Ly90ZXN0LXN0ZHBvcnRhbC5sZnJ6LmF0L3N0ZHBvcnRhbC1pZHAvcHZ2LXRlc3RmZWRAZ3YuYXQ=",
        "https://sp.demo-portal.example/stdportal-sp/federation@fed.example/service@sp.example/login");
    println(Constants.LINE_SEPERATOR);
  }

  protected void testGetRelativeURL(String url, String baseURL) throws Exception {
    try {
      URI relUrl = URITools.getRelativeURL(url, baseURL);
      // The output reads as base + relative = original, so a reader can check whether resolving
      // relUrl against baseURL gives back url.
      println("\"" + baseURL + "\" + \"" + relUrl.toString() + "\" = \"" + url + '"');
    } catch (Exception e) {
      println(e.getMessage(), e);
    }
  }

  public void println(String text) {
    System.out.println(text);
  }

  public void println(String text, Throwable t) {
    println(text);
    // The trace goes to System.out, so it stays in order with the lines printed before it.
    t.printStackTrace(System.out);
  }

}
