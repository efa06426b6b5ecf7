/*
 * Holds a Shibboleth user name as a serializable Principal whose toString adds a fixed
 * "{BasicPrincipal}" prefix to the name.
 */
package at.gv.cio.stdportal.shibboleth;

import java.io.Serializable;
import java.security.Principal;

public class ShibbUsernamePrincipal implements Principal, Serializable {

    private String name;

    public ShibbUsernamePrincipal(final String principalName) {
      name = principalName;
    }

    @Override
    public String getName() {
         return name;
    }

    @Override
    public String toString() {
      return "{BasicPrincipal}" + getName();
    }

}
