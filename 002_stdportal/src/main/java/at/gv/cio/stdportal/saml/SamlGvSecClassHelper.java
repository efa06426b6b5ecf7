package at.gv.cio.stdportal.saml;

import at.gv.cio.stdportal.common.Constants;

/**
 * This is a helper class to ease SecClass handling in SAML authentication context.
 * SamlGvSecClassHelper instance holds adopted SamlSecClass.  
 *
 */
public class SamlGvSecClassHelper {
  private String samlSecClass = null;
  
  public SamlGvSecClassHelper(String gvSecClass, String authnContextClassRef) throws Exception {
    samlSecClass = convertSecClass(gvSecClass, authnContextClassRef);
  }
  
  // convert gvSecClass to samlSecClass
  private String convertSecClass(String gvSecClass, String authnContextClassRef) throws Exception {
    String[] mapping = Constants.IDP_AUTHENTICATION_METHODS;
    int secClasslevel = -1;

    // try to find an Mapping for AuthnContextClassRef
    if (authnContextClassRef != null && !authnContextClassRef.isEmpty()) {
      secClasslevel = getSecClassLevel(authnContextClassRef, mapping);
      if (secClasslevel < 0) {  // no mapping found
        throw new UnsupportedGvSecClassException("no mapping found for gvSecClass in AuthnContextClassRef '"+ authnContextClassRef + "'");
      }
    }
    // try to find an gvSecClass Mapping
    boolean found = false;
    int level = -1;
    for (String sc: mapping) {
      level++;
      if (sc.endsWith(gvSecClass)) {
        found = true;
        break;
      }
    }
    if (!found) {
      level = -1;
    }
    if ( level < 0) {  // no mapping found; maybe because of an unknown gvSecClass
      throw new UnsupportedGvSecClassException("no mapping found for gvSecClass: "+ gvSecClass +"");
    }
    // return maximum level
    if (secClasslevel == -1) {      // AuthnContextClassRef was not given
      return mapping[level];        // result is mapping for gvSecClass
    }
    if (secClasslevel > level) {
      return mapping[level];        // result is mapping from gvSecClass
    }
    if (secClasslevel < level) {
      return mapping[secClasslevel];// result is mapping from AuthnContextClassRef
    }
    return mapping[level];
  }

  // returns position of SecClass
  private int getSecClassLevel(String authnContextClassRef, String[] mapping) {
    boolean found = false;
    int level = -1;
    for (String sc: mapping) {
      level++;
      if (authnContextClassRef.equals(sc)) {
        found = true;
        break;
      }
    }
    if (!found) {
      level = -1;         // unsupported by this instance
    }
    return level;
  }
  
  public String getSamlSecClass() {
    return this.samlSecClass;
  }
}
