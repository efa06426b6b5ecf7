/*
 * Loads cookie-handling settings from sessioncookiehandling.properties, using AbstractPortalConfig
 * to look them up across the host-specific, custom and default URLs. It then reads a cookie list
 * limit, a delete switch and any named ignore sets. Each name listed under ignoreSetName becomes
 * an IgnoreCookieSelectionConfigSet, stored under that name in the map that getIgnoreListMap
 * returns.
 */
package at.gv.cio.stdportal.http.cookiehandler;

import at.gv.cio.stdportal.common.AbstractPortalConfig;
import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SessionCookieHandlerConfig extends AbstractPortalConfig {

    private HashMap<String, IgnoreCookieSelectionConfigSet> ignoreListMap = null;
    private CommonContext commonContext;
    /**
     * These defaults hold only until init runs, and init assigns both fields.
     */
    private Integer cookieListLimit = 0;
    private Boolean cookieDeleteEnabled = false;

    /**
     * Constructor
     * 
     * @param hostSpecificConfigUrl
     * @param customConfigUrl
     * @param defaultConfigUrl
     * @param context
     * @throws IOException
     */
    public SessionCookieHandlerConfig(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext context) throws IOException {

        // The context is assigned before init so that getLogger, which dereferences it, has a
        // value during loading.
        commonContext = context;

        init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, "sessioncookiehandling.properties");
    }

    @Override
    protected void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, String fileName) {
        super.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, fileName);

        cookieListLimit = getIntPropertyInfoIfNotAvailable("COOKIE_LIST_LIMIT", "No cookie lmit set");

        cookieDeleteEnabled = getBoolPropertyErrorIfNotAvailable("ENABLE_COOKIE_DELETE");

        // A new map is built on every init call, and it stays empty when no ignore set names are
        // configured.
        ignoreListMap = new HashMap<String, IgnoreCookieSelectionConfigSet>();
        String[] ignoreConfigSetNames = getPropertyStrArray("ignoreSetName");

        // A null or empty name array skips the loop entirely.
        if (ignoreConfigSetNames != null && ignoreConfigSetNames.length != 0) {
            for (int i = 0; i < ignoreConfigSetNames.length; ++i) {
                IgnoreCookieSelectionConfigSet curSet = initIgnoreConfigSet(ignoreConfigSetNames[i]);
                // A name that appears twice replaces the earlier entry, so the map keeps one set
                // per distinct name.
                ignoreListMap.put(ignoreConfigSetNames[i], curSet);
            }
        }
    }

    /**
     * Reads four properties prefixed by the set name; for a set named static these are
     * static.cookie.path, static.cookie.path.isRegEx, static.cookie.name and
     * static.cookie.name.isRegEx.
     */
    private IgnoreCookieSelectionConfigSet initIgnoreConfigSet(String configSetName) {
        String selectCookiePath = getStringPropertyErrorIfNotAvailable(configSetName + ".cookie.path");
        boolean isCookiePathSelectionRegEx = getBoolPropertyErrorIfNotAvailable(configSetName + ".cookie.path.isRegEx");
        String selectCookieName = getStringPropertyErrorIfNotAvailable(configSetName + ".cookie.name");
        boolean isCookieNameSelectionRegEx = getBoolPropertyErrorIfNotAvailable(configSetName + ".cookie.name.isRegEx");
        return new IgnoreCookieSelectionConfigSet(isCookiePathSelectionRegEx, selectCookiePath, isCookieNameSelectionRegEx, selectCookieName);
    }

    @Override
    public PvpLogger getLogger() {
        return commonContext.getPvpLogger();
    }

    @Override
    public String getLoggerName() {
        return "pfpportal.cookie";
    }

    /**
     * Returns the internal map itself rather than a copy, so changes made by a caller alter this
     * config's ignore sets.
     */
    public Map<String, IgnoreCookieSelectionConfigSet> getIgnoreListMap() {
        return ignoreListMap;
    }

    /**
     * @return the cookieListLimit
     */
    public Integer getCookieListLimit() {
        return cookieListLimit;
    }

    /**
     * @return the cookieDeleteEnabled
     */
    public Boolean isCookieDeleteEnabled() {
        return cookieDeleteEnabled;
    }

}
