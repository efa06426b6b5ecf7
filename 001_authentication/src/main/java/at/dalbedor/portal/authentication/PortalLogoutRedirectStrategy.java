package at.dalbedor.portal.authentication;

import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.util.UrlUtils;

/**
 * The class <code>PortalLogoutRedirectStrategy</code> sends the browser to the logout URL of the portal.
 *
 */
public class PortalLogoutRedirectStrategy extends DefaultRedirectStrategy {

	/**
	 * An absolute URL leads out of the web application to the portal and is sent as it is;
	 * a relative one is resolved as the default strategy does, context relative or not.
	 *
	 * @see org.springframework.security.web.DefaultRedirectStrategy#calculateRedirectUrl(java.lang.String, java.lang.String)
	 */
	@Override
	protected String calculateRedirectUrl(String contextPath, String url) {
		if (UrlUtils.isAbsoluteUrl(url)) {
			return url;
		}
		return super.calculateRedirectUrl(contextPath, url);
	}
}
