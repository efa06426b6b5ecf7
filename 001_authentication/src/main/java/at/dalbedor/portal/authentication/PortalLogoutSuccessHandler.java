/*
 * On logout, builds an absolute redirect target from the configured portal logout fragment and
 * sends the browser there. onLogoutSuccess hands off to handle, which reads the configuration
 * bean, turns a relative fragment into an https URL, and passes it to a
 * PortalLogoutRedirectStrategy.
 */
package at.dalbedor.portal.authentication;

import java.io.IOException;
import java.net.URI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.fao.geonet.ApplicationContextHolder;
import org.fao.geonet.utils.Log;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AbstractAuthenticationTargetUrlRequestHandler;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * The class <code>PortalLogoutSuccessHandler</code> redirects to the logout URL of the portal.
 *
 */
public class PortalLogoutSuccessHandler extends AbstractAuthenticationTargetUrlRequestHandler implements LogoutSuccessHandler {

	/* (non-Javadoc)
	 * @see org.springframework.security.web.authentication.logout.LogoutSuccessHandler#onLogoutSuccess(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.springframework.security.core.Authentication)
	 */
	@Override
	public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
		// Delegates so the redirect logic lives only in handle, which overrides the superclass
		// method.
		handle(request, response, authentication);
	}

	/* (non-Javadoc)
	 * @see org.springframework.security.web.authentication.AbstractAuthenticationTargetUrlRequestHandler#handle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.springframework.security.core.Authentication)
	 */
	protected void handle(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
		PortalAuthenticationModulConfiguration portalAuthenticationModulConfiguration = ApplicationContextHolder.get().getBean(PortalAuthenticationModulConfiguration.class);
		String fragment = portalAuthenticationModulConfiguration.getPortallogoutUrlFragment();
		StringBuilder builder = new StringBuilder();
		// Any fragment starting with "http", including "https", is used unchanged; anything else
		// is treated as a path after a scheme and host.
		if (fragment.startsWith("http")) {
			// absolute URL
			builder.append(fragment);
		} else {
			// relative URL
			String referer = request.getHeader("Referer");
			String host = referer != null ? URI.create(referer).getRawAuthority() : null;
			if (host == null) {
				// Falls back to the server name of this request, which carries no port.
				host = request.getServerName();
			}
			// The scheme is https whatever the incoming request used.
			builder.append("https://")
			.append(host);
			builder.append(fragment);
		}
		Log.info("jeeves", "logout successful, redirect to " + builder.toString());
		PortalLogoutRedirectStrategy portalLogoutRedirectStrategy = new PortalLogoutRedirectStrategy();
		// A new strategy is made per logout and gets the contextRelative flag before redirecting.
		portalLogoutRedirectStrategy.setContextRelative(portalAuthenticationModulConfiguration.isContextRelative());
		portalLogoutRedirectStrategy.sendRedirect(request, response, builder.toString());
	}
}
