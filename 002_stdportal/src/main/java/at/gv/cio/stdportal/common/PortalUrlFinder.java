package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.tools.FileUtils;

import java.io.File;
import java.net.URL;

/**
 * Finder for the most specific URL of an singular object in groups
 * of roots, i.e. host specific locations and the service dispatcher
 * for config and local, i.e. resources.
 * 
 * Fallback on local (default) resources is always given.
 */
public final class PortalUrlFinder {

  private PortalUrlFinder() {}

  public static URL findSingularUrlInPaths(URL customConfigUrl,
      URL defaultConfigUrl, String fileName)
      throws Exception {
    return findSingularUrlInPaths(null, customConfigUrl, defaultConfigUrl, fileName);
  }

  /**
   * Get the URL for the most specific resource representation
   * in a group of roots.
   * @param hostSpecificConfigUrl
   * @param customConfigUrl (i.e. service dispatcher config location)
   * @param defaultConfigUrl (i.e. service dispatcher default resource location)
   * @param fileName
   */
  public static URL findSingularUrlInPaths(URL hostSpecificConfigUrl, URL customConfigUrl,
      URL defaultConfigUrl,
      String fileName)
      throws Exception {
    //first try the host specific
    if (null != hostSpecificConfigUrl) {
      URL hsu = new URL(hostSpecificConfigUrl, fileName);
      File hsf = FileUtils.getFile(hsu);
      if (null != hsf && hsf.exists() && hsf.isFile()) {
        return hsu;
      }
    }
    //then the custom service dispatcher default resource
    if (null != customConfigUrl) {
      URL csu = new URL(customConfigUrl, fileName);
      File csf = FileUtils.getFile(csu);
      if (null != csf && csf.exists() && csf.isFile()) {
        return csu;
      }
    }
    //always fallback to default provided resource
    return new URL(defaultConfigUrl, fileName);
  }
  
  
  
  
}
