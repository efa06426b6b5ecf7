package at.gv.cio.stdportal.http.cookiehandler;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.common.CommonSession;

import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interface for all Module that want notification of Set-Cookie Command that are send to the Client for Rules 
 * of Deletions of Cookies at Logout and may do Post processing for the Logout itself. Hint: All Cookies 
 * are not send from the browser to the server at the Logout request! If the rule is applied to the Cookies, 
 * it should be kept in mind, that any interception of the logout redirect fails if it is not  executed in the
 * server to client response.
 * 
 */
public interface HttpProxyCookieHandler {

    void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext common, CommonSession sess) throws Exception;

    /**
     * Notify the Module about the current set Cookie Value. A Module can analyze this information for Example to
     * add the cookie to a list of cookies that must be removed at the time of the logout.
     * 
     * @param setCookieHeaderValueRewriten
     *            the value of the Set-Cookie Header
     */
    void notifySetCookieToClient(String setCookieHeaderValueRewriten);

    /**
     * Notify the Module that a logout occurred. The Model may validate the list of Cookies that should be removed.
     * Afterwards the module may add a response header that removes the Cookie from the browser (only if there is
     * no link on the logout page that leads into another application).
     * 
     * @param request
     *            the current client request
     * @param response
     *            the current response to return to the client
     */
    void notifyLogout(HttpServletRequest request, HttpServletResponse response);

}
