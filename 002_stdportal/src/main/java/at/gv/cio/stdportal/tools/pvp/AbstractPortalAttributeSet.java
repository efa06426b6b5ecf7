/*
 * Adds single-value reads and writes on top of the list-based attribute accessors that subclasses
 * supply, keyed either by R-profile name or by S-profile name. Reads take the first element of the
 * list, and writes wrap the value in a new one-element list before delegating.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPortalAttributeSet implements PortalAttributeSet, Cloneable, Serializable {
    protected BasicPortalAttributeSet basicPortalAttributeSet;

    @Override
    public String getSingleValueByRProfileName(String httpAttributeName) {
        List<String> resList = getValuesByRProfileName(httpAttributeName);
        // A null list and an empty list both give null; with values [a, b] only a is returned.
        if (resList == null || resList.size() == 0) {
            return null;
        }
        return resList.get(0);
    }

    @Override
    public String getSingleValueBySProfileName(String samlAttributeName) {
        List<String> resList = getValuesBySProfileName(samlAttributeName);
        if (resList == null || resList.size() == 0) {
            return null;
        }
        return resList.get(0);
    }

    public BasicPortalAttributeSet getBasicPortalAttributeSet() {
        return basicPortalAttributeSet;
    }

    @Override
    public void setSingleValueBySProfileName(String sprofileAttributeName, String value) {
        // A null value is still added, so the setter receives [null] rather than an empty list.
        List<String> l = new ArrayList<String>();
        l.add(value);
        setValueBySProfileName(sprofileAttributeName, l);
    }

    @Override
    public void setSingleValueByRProfileName(String rprofileAttributeName, String value) {
        List<String> l = new ArrayList<String>();
        l.add(value);
        setValuesByRProfileName(rprofileAttributeName, l);
    }
}
