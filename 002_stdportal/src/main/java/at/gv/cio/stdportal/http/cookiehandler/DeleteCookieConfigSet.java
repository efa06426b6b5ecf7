/*
 * Holds an immutable pair of cookie path and cookie name, both fixed at construction and returned
 * unchanged by the getters; the shown code validates neither value.
 */
package at.gv.cio.stdportal.http.cookiehandler;

public class DeleteCookieConfigSet {

    private final String cookiePath;
    private final String cookieName;
    
    public DeleteCookieConfigSet(String selectCookiePath, String selectCookieName) {
        this.cookiePath = selectCookiePath;
        this.cookieName = selectCookieName;
    }

    /**
     * @return the cookiePath
     */
    public String getCookiePath() {
        return cookiePath;
    }

    /**
     * @return the cookieName
     */
    public String getCookieName() {
        return cookieName;
    }

}
