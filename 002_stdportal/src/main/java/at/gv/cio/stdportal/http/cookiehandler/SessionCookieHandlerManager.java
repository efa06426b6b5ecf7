package at.gv.cio.stdportal.http.cookiehandler;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.common.CommonSession;

import java.net.URL;

public class SessionCookieHandlerManager {

    private URL hostSpecificConfigUrl;
    private URL customConfigUrl;
    private URL defaultConfigUrl;
    private CommonContext common;
    private String classString;

    /**
     * Constructor
     * 
     * @param hostSpecificConfigUrl
     * @param customConfigUrl
     * @param defaultConfigUrl
     * @param common
     * @param classString
     */
    public SessionCookieHandlerManager(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext common, String classString) {
        this.hostSpecificConfigUrl = hostSpecificConfigUrl;
        this.customConfigUrl = customConfigUrl;
        this.defaultConfigUrl = defaultConfigUrl;
        this.common = common;
        this.classString = classString;
    }

    /**
     * 
     * @param sess
     * @return An HttpProxyCookieHandler specific for the pepSession
     */
    public HttpProxyCookieHandler getHandlerForPepSession(CommonSession sess) {
        return createInstance(sess);
    }

    /**
     * creates & initializes a new HttpProxyCookieHandler
     * 
     * @param sess
     * @return specific HttpProxyCookieHandler, or null if none is configured or it cannot be created
     */
    private HttpProxyCookieHandler createInstance(CommonSession sess) {
        if (classString != null && !"".equals(classString)) {
            try {
                HttpProxyCookieHandler module = (HttpProxyCookieHandler) Class.forName(classString).newInstance();
                module.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, common, sess);
                return module;
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

}
