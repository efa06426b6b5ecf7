/*
 * Answers, for each cookie name, whether the Secure option applies.
 */
package at.gv.cio.stdportal.http.proxy;

public interface HttpProxySecureCookieDecider {

	public boolean useSecureOption4CookieNamed(String cookieName);
}
