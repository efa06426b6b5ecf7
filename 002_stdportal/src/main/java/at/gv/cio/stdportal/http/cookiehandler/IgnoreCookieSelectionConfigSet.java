/*
 * Holds one cookie selection rule: a cookie path and a cookie name, each with a flag saying
 * whether that string is a regular expression rather than a literal. SessionCookieHandlerConfig
 * builds one instance per configured ignore set and stores it under that set's name.
 */
package at.gv.cio.stdportal.http.cookiehandler;

public class IgnoreCookieSelectionConfigSet {

    private final boolean isCookiePathSelectionRegEx;
    private final String selectCookiePath;
    private final boolean isCookieNameSelectionRegEx;
    private final String selectCookieName;

    /**
     * Constructor
     * 
     * @param isCookiePathSelectionRegEx
     * @param selectCookiePath
     * @param isCookieNameSelectionRegEx
     * @param selectCookieName
     */
    public IgnoreCookieSelectionConfigSet(boolean isCookiePathSelectionRegEx, String selectCookiePath, boolean isCookieNameSelectionRegEx, String selectCookieName) {
        // The arguments alternate, each flag coming before its string (path flag, path, name flag,
        // name), so callers must keep exactly this order.
        this.isCookiePathSelectionRegEx = isCookiePathSelectionRegEx;
        this.selectCookiePath = selectCookiePath;
        this.isCookieNameSelectionRegEx = isCookieNameSelectionRegEx;
        this.selectCookieName = selectCookieName;
    }

    /**
     * @return the selectCookieName
     */
    public String getSelectCookieName() {
        return selectCookieName;
    }

    /**
     * @return the selectCookiePath
     */
    public String getSelectCookiePath() {
        return selectCookiePath;
    }

    /**
     * @return the isCookieNameSelectionRegEx
     */
    public boolean isCookieNameSelectionRegEx() {
        return isCookieNameSelectionRegEx;
    }

    /**
     * @return the isCookiePathSelectionRegEx
     */
    public boolean isCookiePathSelectionRegEx() {
        return isCookiePathSelectionRegEx;
    }

}
