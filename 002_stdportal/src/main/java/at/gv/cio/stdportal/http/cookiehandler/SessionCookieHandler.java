package at.gv.cio.stdportal.http.cookiehandler;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.common.CommonSession;
import at.gv.cio.stdportal.http.proxy.SetCookieHeaderValue;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.CookieTools;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Handler for all Cookies that are set without any value of 'expires*'. In additions two
 * features are implemented:
 * <ol>
 * <li>Delete all cookies when logging out and do not set up cookies that validate to a list
 * of cookies that must be ignored</li>
 * </ol>
 * 
 */
public class SessionCookieHandler extends AbstractLoggerUser implements HttpProxyCookieHandler {

    /** Constant of Seperator to use split a cookie name into cookie name and path */
    private static final String SEPERATOR = "$-$-$";
    private SessionCookieHandlerConfig config;
    private List<String> cookieIgnoreList;
    private CommonSession sess;

    @Override
    public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext common, CommonSession sess)
            throws Exception {
        setConfig(new SessionCookieHandlerConfig(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, common));
        // Starts empty on each init, so cached ignore matches never carry over between handler
        // instances.
        cookieIgnoreList = new ArrayList<String>();
        this.sess = sess;
    }

    @Override
    public void notifySetCookieToClient(String setCookieHeaderValueRewriten) {
        if (getConfig().isCookieDeleteEnabled()) {

            // extract values of the set cookie value
            SetCookieHeaderValue cookieHeaderValue = new SetCookieHeaderValue(setCookieHeaderValueRewriten);

            //validate cookie against ignore list
            if (isSessionCookie(cookieHeaderValue) && !isCookieOnDeleteList(cookieHeaderValue) && !isCookieOnIgnoreList(cookieHeaderValue)) {

                //validate cookie against configured list limit
                if (sess.getCookiesToDelete().size() < config.getCookieListLimit()) {
                    sess.addCookieToDelete(createCookieString(cookieHeaderValue));
                } else {
                    getLogger().error(getLoggerName(), "Maximum number of Cookies to delete surpassed");
                }

            }
        }

    }

    private boolean isCookieOnIgnoreList(SetCookieHeaderValue cookieHeaderValue) {

        //validate if cookie identity is on cache list
        if (cookieIgnoreList.contains(createCookieString(cookieHeaderValue))) {
            return true;
        }

        //validate if cookie identity matches ignore set
        boolean retValue = isCookieOnIgnoreList(cookieHeaderValue.getName(), cookieHeaderValue.getPath());

        //add cookie identity on cache list
        if (retValue) {
            cookieIgnoreList.add(createCookieString(cookieHeaderValue));
        }

        return retValue;
    }

    /**
     * @param path
     * @param name
     * 
     */
    private boolean isCookieOnIgnoreList(String name, String path) {
        boolean onIgnoreList = false;
        Map<String, ?> ignoreList = getConfig().getIgnoreListMap();
        // Stops at the first rule that matches, in the key order of the configured map.
        for (Iterator<String> itIgnoreList = ignoreList.keySet().iterator(); itIgnoreList.hasNext() && !onIgnoreList;) {
            String currentKey = itIgnoreList.next();
            if (isDebugEnabled()) {
                debug("validating current set cookie command (Name: " + name + " ,Path: " + path + ") against rule " + currentKey);
            }
            // Every value in the ignore map must be an IgnoreCookieSelectionConfigSet, or this
            // cast throws.
            IgnoreCookieSelectionConfigSet currentSet = (IgnoreCookieSelectionConfigSet) ignoreList.get(currentKey);
            if (validateCookieAgainstSet(name, path, currentSet)) {
                info("cookie rule (" + currentKey + ") applies onto current cookie (Name: " + name + " ,Path: " + path + ")");
                return true;
            }
        }

        return false;
    }

    /**
     * validate one cookie against one set
     * 
     * @param path
     * @param name
     * @param currentSet
     * 
     */
    private boolean validateCookieAgainstSet(String name, String path, IgnoreCookieSelectionConfigSet currentSet) {
        boolean isNameValidated = false;
        // A null name or path never matches, so a rule applies only when both are present and both
        // match.
        if (name != null) {
            if (currentSet.isCookieNameSelectionRegEx()) {
                // String.matches needs the whole name to match the pattern, not just a part of it.
                isNameValidated = name.matches(currentSet.getSelectCookieName());
            } else {
                isNameValidated = name.equals(currentSet.getSelectCookieName());
            }
        }
        boolean isPathValidated = false;
        if (path != null) {
            if (currentSet.isCookiePathSelectionRegEx()) {
                isPathValidated = path.matches(currentSet.getSelectCookiePath());
            } else {
                isPathValidated = path.equals(currentSet.getSelectCookiePath());
            }
        }
        return isNameValidated && isPathValidated;
    }

    /**
     * Is the cookie a session cookie, i.e. was it set without any expiry?
     * 
     * @param cookieHeaderValue
     * @return
     */
    private boolean isSessionCookie(SetCookieHeaderValue cookieHeaderValue) {
        // Any cookie with an expiry counts as persistent and is never tracked for removal.
        if (cookieHeaderValue.getExpiry() == null) {
            return true;
        }
        return false;
    }

    /**
     * Creates an identifier for a specific cookie
     * 
     * @param cookieHeaderValue
     * @return
     */
    private String createCookieString(SetCookieHeaderValue cookieHeaderValue) {
        return createCookieString(cookieHeaderValue.getName(), cookieHeaderValue.getPath());
    }

    /**
     * Creates Identifier to store both: name. & path of cookie
     * 
     * @param name
     * @param path
     * @return
     */
    private String createCookieString(String name, String path) {
        // For example, name "JSESSIONID" and path "/app" give "JSESSIONID$-$-$/app". A null name
        // or path is concatenated as the text "null".
        return name + SEPERATOR + path;
    }

    /**
     * Split a Identifier for cookie to value name of cookie and cookie path
     * 
     * @param curLine
     * @return
     */
    private String[] extractNameAndPath(String curLine) {
        // Splits at the first separator, so "JSESSIONID$-$-$/app" yields "JSESSIONID" and "/app".
        int indSeperator = curLine.indexOf(SEPERATOR);
        if (indSeperator == -1) {
            warn("tried to seperate a line that did not contain a seperator - will ignore this line: " + curLine);
            return null;
        }

        String name = curLine.substring(0, indSeperator);

        String path = curLine.substring(indSeperator + SEPERATOR.length());

        return new String[] { name, path };
    }

    /**
     * is the current set cookie command for the result of a set cookie header already on the delete list
     * 
     * @param cookieHeaderValue
     * @return
     */
    private boolean isCookieOnDeleteList(SetCookieHeaderValue cookieHeaderValue) {

        return sess.getCookiesToDelete().contains(createCookieString(cookieHeaderValue));
    }

    @Override
    public void notifyLogout(HttpServletRequest request, HttpServletResponse response) {
        if (getConfig().isCookieDeleteEnabled()) {
            // Counting down keeps the lower indices valid while entries are removed from the same
            // list inside the loop.
            for (int i = sess.getCookiesToDelete().size() - 1; i >= 0; --i) {
                String cookie = sess.getCookiesToDelete().get(i);
                String[] nameAndPath = extractNameAndPath(cookie);
                if (nameAndPath != null) {
                    try {
                        Cookie createRemoveCookie = CookieTools.createRemoveCookie(nameAndPath[0], nameAndPath[1], request.isSecure());
                        String headerString = CookieTools.toSetCookie0Value(createRemoveCookie).toString();
                        // addHeader rather than setHeader, so each removed cookie gets its own
                        // Set-Cookie header alongside any already set.
                        response.addHeader("Set-Cookie", headerString);
                        sess.removeCookieToDelete(cookie);
                    } catch (Exception e) {
                        error("Unable to remove application-Cookie... (" + StringTools.toString(nameAndPath) + ")");
                        // The entry is dropped even when building the removal header fails, so it
                        // is not retried on a later logout. Entries without a separator are never
                        // removed here and stay in the list.
                        sess.removeCookieToDelete(cookie);
                    }
                }
            }
        }
    }

    public void setConfig(SessionCookieHandlerConfig config) {
        this.config = config;
    }

    public SessionCookieHandlerConfig getConfig() {
        return config;
    }

    @Override
    public PvpLogger getLogger() {
        return getConfig().getLogger();
    }

    @Override
    public String getLoggerName() {
        return getConfig().getLoggerName();
    }

}
