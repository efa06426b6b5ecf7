/*
 * Base for an application's own context, tied to one servlet context. It finds the shared common
 * context in that servlet context and uses it for logging and for the role-parsing settings it
 * must supply as a RolesParserConfig.
 */
package at.gv.cio.stdportal.applications;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParserConfig;

import java.net.URL;

import javax.servlet.ServletContext;

public abstract class AbstractContext implements RolesParserConfig{

    private ServletContext servletContext;
    /**
     * Cached after the first non-null lookup; while the attribute is absent, every call repeats
     * the lookup.
     */
    private CommonContext commonContext = null;
    
    protected AbstractContext(ServletContext servletContext){
        this.servletContext = servletContext;
    }
    
    protected abstract void init(URL hostSpecificConfigUrl, URL customConfigUrl, ServletContext servletContext, String samlAttributeName) throws Exception;

	
	public CommonContext getCommonContext() {
		
		if (commonContext == null) {
			
			commonContext = (CommonContext) getServletContext().getAttribute("at.dalbedor.portal.pvpapps.commoncontext.object");
		}
		
		return commonContext;
	}

	public PvpLogger getLogger(){
		return getCommonContext().getPvpLogger();
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	
	/**
	 * Both role-parsing settings come straight from the common context's config, so they fail if
	 * no common context is stored.
	 */
	@Override
	public String getAdditionalRoleAndParameterNameCharacters()
	{
		return getCommonContext().getConfig().getAdditionalRoleAndParameterNameCharacters();
	}
	
	@Override
	public boolean isRoleWithRoundBracketsNecessary()
	{
		return getCommonContext().getConfig().isRoleWithRoundBracketsNecessary();
	}
}
