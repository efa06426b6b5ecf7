package at.dalbedor.portal.authentication;

import at.gv.cio.stdportal.http.servletwrapping.PvpSecureWrappedHttpServletRequest;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.IPFormatException;
import at.gv.cio.stdportal.tools.net.IPNetMaskComparator;
import at.gv.cio.stdportal.tools.pvp.CurrentPvpAttributeSet;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.fao.geonet.ApplicationContextHolder;
import org.fao.geonet.domain.User;
import org.fao.geonet.utils.Log;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;
import org.springframework.web.filter.GenericFilterBean;

/**
 * The class <code>PortalAuthenticationFilter</code> is a spring filter that
 * adds pvp credentials for valid portal requests to the Spring Security context.
 *
 */
public class PortalAuthenticationFilter extends GenericFilterBean {

	/** The request cache. */
	private RequestCache requestCache;

	/**
	 * Instantiates a new portal authentication filter.
	 */
	public PortalAuthenticationFilter() {
		if (Log.isDebugEnabled("jeeves"))
			Log.debug("jeeves", "Setting up portal pre-auth filter");
	}

	/* (non-Javadoc)
	  * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	  */
	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		PortalAuthenticationModulConfiguration portalAuthenticationModulConfiguration = ApplicationContextHolder.get().getBean(PortalAuthenticationModulConfiguration.class);
		if (portalAuthenticationModulConfiguration.isPortalAuthenticationModulEnabled()) {
			PortalUserUtils portalUserRegistration = ApplicationContextHolder.get().getBean(PortalUserUtils.class);
			HttpServletRequest request = (HttpServletRequest) servletRequest;
			String username = "dummy";
			try {
				Authentication currentUser = SecurityContextHolder.getContext().getAuthentication();
				PortalConfiguration portalConfiguration = ApplicationContextHolder.get().getBean(PortalConfiguration.class);
				TransactionContextManager transactionManager = TransactionContextManager.getInstance();
				PvpSecureWrappedHttpServletRequest secureRequest = new PvpSecureWrappedHttpServletRequest(request, null, portalConfiguration.getCommonContext());
				TransactionContext transactionContext = transactionManager.initTransaction(secureRequest, (HttpServletResponse)response, portalConfiguration.getCommonContext());
				transactionContext.setPvpVersionManager(portalConfiguration.getCommonContext().getPvpVersionManager());
				CurrentPvpAttributeSet currentPvpAttributeSet = portalConfiguration.getCommonContext().getPvpVersionManager().createCurrentPvpAttributeSet(request, true);
				if (currentPvpAttributeSet == null || currentPvpAttributeSet.getRoles() == null || currentPvpAttributeSet.getRoles().isEmpty() || currentPvpAttributeSet.getGid() == null || currentPvpAttributeSet.getUserId() == null) {
					// Filter not responsible ==> continue
					Log.info("jeeves", "No portal credentials found, portal authentication modul is not responsible");
				} else if (!isClientAccessPermitted(secureRequest, portalAuthenticationModulConfiguration)) {
					SecurityContextHolder.getContext().setAuthentication(null);
				} else {
					SimpleUser simpleUser = null;
					try {
						simpleUser = new SimpleUser(currentPvpAttributeSet, portalAuthenticationModulConfiguration);
						Log.info("jeeves", "User data from request headers: " + simpleUser.toString());
					} catch (Exception e) {
						Log.error("jeeves", "No portal credentials found", e);
						SecurityContextHolder.getContext().setAuthentication(null);
						chain.doFilter(servletRequest, response);
						return;
					}
					if (currentUser == null || 
							!(((User)currentUser.getPrincipal()).getUsername().equalsIgnoreCase(currentPvpAttributeSet.getGid())) ||
							!(((User)currentUser.getPrincipal()).getProfile().toString().equalsIgnoreCase(simpleUser.getProfile()))) {
						Log.info("jeeves", "Trying to authenticate via portal...");
						UserDetails user = portalUserRegistration.convertToUser(simpleUser, portalAuthenticationModulConfiguration);
						if (user == null) {
							Log.warning("jeeves", "Error in GN portal precedures handling user '" + username);
						} else {
							Log.info("jeeves","portal user found "+ user.getUsername() +" with authorities: "+user.getAuthorities());
							Authentication auth = new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
							((UsernamePasswordAuthenticationToken)auth).setDetails(user);
							SecurityContextHolder.getContext().setAuthentication(auth);		
							HttpServletResponse hresp = (HttpServletResponse) response;
							if (requestCache != null) {
								String redirect = null;
								SavedRequest savedReq = requestCache.getRequest(request, hresp);
								if (savedReq != null) {
									redirect = savedReq.getRedirectUrl();
									Log.info("jeeves", "Found saved request location: " + redirect);
								} else {
									Log.info("jeeves", "No saved request found");
								}
								if (redirect != null) {
									Log.info("jeeves", "Redirecting to " + redirect);
									requestCache.removeRequest(request, hresp);
									hresp.sendRedirect(redirect);
									return;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Log.error("jeeves", "An unexpected error occurred", e);
				SecurityContextHolder.getContext().setAuthentication(null);
			}
		}
		// Important! (else, continue with standard authentication)
		chain.doFilter(servletRequest, response);
	}

	/**
	 * Gets the request cache.
	 *
	 * @return the request cache
	 */
	public RequestCache getRequestCache() {
		return requestCache;
	}

	/**
	 * Sets the request cache.
	 *
	 * @param requestCache the new request cache
	 */
	public void setRequestCache(RequestCache requestCache) {
		this.requestCache = requestCache;
	}

	/**
	 * Checks if is client access permitted.
	 *
	 * @param request the request
	 * @param portalAuthenticationModulConfiguration the portal authentication modul configuration
	 * @return true, if client access is allowed
	 */
	protected boolean isClientAccessPermitted(HttpServletRequest request, PortalAuthenticationModulConfiguration portalAuthenticationModulConfiguration) {
		if (!portalAuthenticationModulConfiguration.isClientAccessCheckEnabled()) {
			return true;
		} else {
			boolean isValid = false;
			String[] ipAddresses = getIPAddressesForWithListChecking(request, portalAuthenticationModulConfiguration);
			for (String ipAdr : ipAddresses) {
				isValid = isClientIPinWhiteList(ipAdr);
				if (isValid) {
					return true;
				}
			}
			if (!isValid) {
				Log.info("jeeves", "Invalid access - " + Arrays.toString(ipAddresses));
			}
			return isValid;
		}
	}

	/**
	 * Checks if the ip address is allowed to access by checking it against the configured
	 * white list.
	 *
	 * @param remoteAddr the remote addr
	 * @return true, if is client ip in white list
	 */
	protected boolean isClientIPinWhiteList(String remoteAddr) {
		IPNetMaskComparatorBean ipNetMaskComparatorBean = ApplicationContextHolder.get().getBean(IPNetMaskComparatorBean.class);
		return isClientIPinWhiteList(remoteAddr, ipNetMaskComparatorBean.getIpNetMaskComparators());
	}

	/**
	 * Checks if is client ip in white list.
	 *
	 * @param remoteAddr the remote addr
	 * @param ipNetMaskComparators the net mask comparators of the white list
	 * @return true, if is client ip in white list
	 */
	protected boolean isClientIPinWhiteList(String remoteAddr, IPNetMaskComparator[] ipNetMaskComparators) {
		IPNetMaskComparator[] whiteList = ipNetMaskComparators;
		if (whiteList == null || whiteList.length == 0) {
			Log.debug("jeeves", "No netmask whitelist configured");
			return false;
		}
		for (int i = 0; i < whiteList.length; i++) {
			try {
				if (whiteList[i].isPartOfNetwork(remoteAddr)) {
					Log.debug("jeeves",
							remoteAddr + " is inside the network " + whiteList[i].toString());
					return true;
				}
			} catch (IPFormatException e) {
				Log.debug("jeeves", "problem with the formatting of whitelist. Ignoring whitelist entry",e);
			}
			Log.debug("jeeves", remoteAddr + " is outside the network " + whiteList[i].toString());
		}
		return false;
	}

	/**
	 * Gets the IP addresses list from the request object -- template method.
	 * <br />
	 * The role of this method is to let subclasses be able to decide from which data they want to get the client ip address from.
	 *
	 * @param request the request
	 * @param portalAuthenticationModulConfiguration the portal authentication modul configuration
	 * @return the ip addresses
	 */
	protected String[] getIPAddressesForWithListChecking(HttpServletRequest request, PortalAuthenticationModulConfiguration portalAuthenticationModulConfiguration) {
		boolean isXForwardedForHeaderEnabled = portalAuthenticationModulConfiguration.isXforwardedForHeaderEnabled();
		return getIPAddressesForWithListChecking(request, isXForwardedForHeaderEnabled);
	}
	
	/**
	 * Gets the IP addresses list from the request object.
	 *
	 * @param request the request
	 * @param isXForwardedForHeaderEnabled whether the x-forwarded-for header value is added as well
	 * @return the IP addresses
	 */
	protected String[] getIPAddressesForWithListChecking(HttpServletRequest request, boolean isXForwardedForHeaderEnabled) {
		if (request == null) {
			return new String[0];
		}
		ArrayList<String> retValue = new ArrayList<String>();
		retValue.add(request.getRemoteAddr());
		try {
			if (isXForwardedForHeaderEnabled) {
				// check for x-forwarded-for header and use it as well:
				String headerValue = request.getHeader(getXFFHeaderName(request));
				if (!StringTools.isEmpty(headerValue)) {
					retValue.add(headerValue);
				} else {
					Log.debug("jeeves", "no x-forwarded-for header value found");
				}
			}
		} catch (Exception e) {
			Log.error("jeeves", e);
		}
		return retValue.toArray(new String[retValue.size()]);
	}
	
	/**
	 * Gets the XFF header name.
	 *
	 * @param request the request
	 * @return the XFF header name
	 */
	protected String getXFFHeaderName(HttpServletRequest request) {
		String defaultName = "x-forwarded-for";
		for (Enumeration<String> e = request.getHeaderNames(); e.hasMoreElements();) {
			String headerName = e.nextElement();
			if (headerName.equalsIgnoreCase(defaultName)) {
				return headerName;
			}
		}
		return defaultName;
	}
}
