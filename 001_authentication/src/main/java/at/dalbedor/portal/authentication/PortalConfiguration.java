package at.dalbedor.portal.authentication;

import at.gv.cio.stdportal.common.CommonContext;

import java.io.File;
import java.net.URL;

import javax.servlet.ServletContext;

import org.fao.geonet.utils.Log;
import org.springframework.web.context.ServletContextAware;

/**
 * The class <code>PortalConfiguration</code> wraps the common context to provide central access to it.
 *
 */
public class PortalConfiguration implements ServletContextAware {

	/** The servlet context. */
	private ServletContext servletContext;
	
	/** The common context. */
	private CommonContext commonContext;
	
	/* (non-Javadoc)
	 * @see org.springframework.web.context.ServletContextAware#setServletContext(javax.servlet.ServletContext)
	 */
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
		init();
	}
	
	/**
	 * Inits the common context.
	 */
	public void init() {
		try {
			URL configURL = new File(getServletContext().getRealPath("/WEB-INF")).toURI().toURL();
			commonContext = new CommonContext();
			commonContext.init(null, configURL, configURL, getServletContext());
		} catch (Exception e) {
			Log.error("jeeves", "Cannot init common config", e);
		}
	}

	/**
	 * Gets the servlet context.
	 *
	 * @return the servlet context
	 */
	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * Returns the common context to deliver it to the classes of the std. portal common packages.
	 *
	 * @return the common context
	 */
	public CommonContext getCommonContext() {
		return commonContext;
	}

}
