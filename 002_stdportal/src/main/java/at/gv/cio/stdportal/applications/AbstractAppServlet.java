/*
 * Sets up, once per servlet context, a shared common context that each application servlet reuses,
 * and passes every request to a worker built by the subclass. On init, the servlet reuses the
 * common context stored in the servlet context or builds one. It builds it from a default config
 * directory, read from an init parameter, and a custom directory, read through JNDI. The subclass
 * stores its own context under its own key through setSpecificContext. That must happen before
 * requests arrive, or workers receive null from getSpecificContext.
 */
package at.gv.cio.stdportal.applications;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParser;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractAppServlet extends HttpServlet {
	protected abstract ServletWorker createServletWorker(HttpServletRequest req, HttpServletResponse res, AbstractContext context);
	protected abstract String getContextKeyName();
	
    protected void service(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
    	
    	// A new worker is built for each request, with the subclass context looked up fresh each
    	// time.
    	ServletWorker worker = createServletWorker(req, res, getSpecificContext());
    	
        worker.service();
    }

    public AbstractContext getSpecificContext(){
    	
    	String keyName = getContextKeyName();
    	ServletContext servletContext = getServletContext();
    	
		// Null when setSpecificContext has not yet stored anything under this key.
		AbstractContext abstractContext = (AbstractContext)servletContext.getAttribute(keyName);
		
		return abstractContext;
	}

    
    
    
	public void init() throws ServletException
	{
    	initCommonContextIfNeeded();
	}

	public CommonContext getCommonContext(){
		return (CommonContext) getServletContext().getAttribute("at.dalbedor.portal.pvpapps.commoncontext.object");
	}




	private CommonContext initCommonContextIfNeeded() throws ServletException {
    	
    	CommonContext commonContext = (CommonContext)getServletContext().getAttribute("at.dalbedor.portal.pvpapps.commoncontext.object");

		// Only a servlet that finds no stored context builds one; later servlets in the same
		// context reuse it.
		if (commonContext == null) {

	    	try {
				URL defaultConfigUrl = getConfigurationUrl(getServletConfig().getInitParameter("defaultConfigDirectory"));

				
        		commonContext = new CommonContext();
        		commonContext.init(null, getCustomConfigUrl(), defaultConfigUrl, getServletContext());
        		
        		getServletContext().setAttribute("at.dalbedor.portal.pvpapps.commoncontext.object", commonContext);
	    	}	
			catch (Exception e) {
				
				// Before rethrowing, the failure is stored under a fixed attribute so it stays
				// visible in the servlet context.
				getServletContext().setAttribute("stdporal.init.failed.fatal", e);
				
				String s = "init pvp application common context";
				logBeforeLoggingIsConfigured(s, e);

				throw new ServletException(s, e);
				
			}
		}
		
		return commonContext;
	}

	protected URL getCustomConfigUrl() throws MalformedURLException 
    {
		// A failed JNDI lookup is logged, not thrown, so the method still returns a URL built from
		// this initial value.
		String ccdString="";
        try
        {
            Context initCtx = new InitialContext();
            Context envCtx = (Context)initCtx.lookup("java:comp/env");
            ccdString = envCtx.lookup("pvp/stdportal/pvpapps/customConfigDir").toString();
            log("pvp/stdportal/pvpapps/customConfigDir" + "=" + ccdString);
        }
        catch(Exception e)
        {
            log("Exception while determinating " +
                         "custom config directory! Unable to read " +
                         "pvp/stdportal/pvpapps/customConfigDir" + " with jndi!", e);
        }
        
		return getConfigurationUrl(ccdString);
	}
	protected URL getConfigurationUrl(String path) throws MalformedURLException 
    {
        File servletContextDir = new File(getServletContext().getRealPath(""));
        File configuredConfigDir = new File(path);
		
        
        // For example, "/etc/cfg" is used as is, while "WEB-INF/cfg" is resolved under the web
        // application's real path.
        if (configuredConfigDir.isAbsolute())
        {
            return configuredConfigDir.toURI().toURL();
        }
        else
        {
            return new File(servletContextDir, 
                             configuredConfigDir.getPath()).toURI().toURL();
        }
	}
	/**
	 * Uses the container log and standard error, because the PvpLogger comes from the common
	 * context whose construction just failed.
	 */
	private void logBeforeLoggingIsConfigured(String s, Throwable e) {

		log(s, e);
        e.printStackTrace();
	}

	protected PvpLogger getLogger() {
		
		return getCommonContext().getPvpLogger();
	}


	/**
	 * Besides storing the context under the subclass key, it registers the context as the default
	 * RolesParser configuration, which works because AbstractContext implements RolesParserConfig.
	 */
	protected void setSpecificContext(AbstractContext uc) {
		
		getServletContext().setAttribute(getContextKeyName(), uc);

		RolesParser.setDefaultRolesParserConfig(uc);
	}
}
