/*
 * Presents a servlet request as if it were aimed at a new target URL, and adds an optional HTTP
 * method override and a local attribute store. Path info is forced to begin with a slash and is
 * cut at any query. Attribute lookups try the inherited lookup first and fall back to the local
 * map, and name enumeration joins both sources.
 */
package at.gv.cio.stdportal.saml;

import at.gv.cio.stdportal.http.servletwrapping.ModifyTargetUrlRequestWrapper;
import at.gv.cio.stdportal.tools.net.URITools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public class ShibbModifyTargetUrlRequestWrapper extends ModifyTargetUrlRequestWrapper {
  /**
   * When this is null, getMethod defers to the inherited method; only the five-argument
   * constructor sets it.
   */
  private String methode = null;

  private Map<String, Object> attribute = new ConcurrentHashMap<String, Object>();

  public ShibbModifyTargetUrlRequestWrapper(HttpServletRequest request, String newTargetURL) {
    super(request, newTargetURL, "");
  }

  public ShibbModifyTargetUrlRequestWrapper(HttpServletRequest request, String newTargetURL, String contextPath) {
    // The servlet URL is the target URL passed through URITools.removeQuery.
    super(request, newTargetURL, URITools.removeQuery(newTargetURL), contextPath);
  }

  public ShibbModifyTargetUrlRequestWrapper(HttpServletRequest request, String newTargetURL, String newServletURL, String contextPath) {
    super(request, newTargetURL, newServletURL, contextPath);
  }

  public ShibbModifyTargetUrlRequestWrapper(HttpServletRequest request, String newTargetURL, String newServletURL, String contextPath,
      String methode) {
    super(request, newTargetURL, newServletURL, contextPath);
    this.methode = methode;
  }

  @Override
  public String getPathInfo() {
    try {
      String pathInfo = super.getPathInfo();
      if (!pathInfo.startsWith("/")) {
        pathInfo = "/" + pathInfo;
      }
      // Cuts at the first question mark, so "x?a=1" becomes "/x" once the slash step has run.
      if (pathInfo.indexOf("?") != -1) {
        pathInfo = pathInfo.substring(0, pathInfo.indexOf("?"));
      }
      return pathInfo;
    } catch (Exception e) {
      throw new RuntimeException("Internal Error while trying to gets pathInfo for " + getNewTargetURL() + " (base url: "
          + getNewServletURL() + ")");
    }
  }

  @Override
  public String getMethod() {
    if (methode == null) {
      return super.getMethod();
    } else {
      return methode;
    }
  }

  public void setAttribute(String name, Object o) {
    // Null names or values are skipped because ConcurrentHashMap rejects nulls; the value is
    // stored only in the local map.
    if ((name != null) && ((o != null))) {
      this.attribute.put(name, o);
    }
  }

  @Override
  public Object getAttribute(String name) {
    // A value from the inherited lookup wins over a local one with the same name.
    Object o = super.getAttribute(name);
    if (o == null) {
      o = this.attribute.get(name);
    }
    return o;
  }

  @Override
  public Enumeration<String> getAttributeNames() {
    List<String> attributeNames = new ArrayList<String>();

    attributeNames.addAll(Collections.list(super.getAttributeNames()));
    if (!this.attribute.isEmpty()) {
      attributeNames.addAll(this.attribute.keySet());
    }
    return Collections.enumeration(attributeNames);
  }

}
