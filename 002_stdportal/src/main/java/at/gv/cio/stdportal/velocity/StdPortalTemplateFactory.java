package at.gv.cio.stdportal.velocity;

import at.gv.cio.stdportal.common.AuthnPrincipal;
import at.gv.cio.stdportal.common.CommonContext;

import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;

public interface StdPortalTemplateFactory {
	/**
	 * Initializes the StdPortalTemplateFactory
	 * @param templatePath The path to the directory from which templates are loaded
	 * @param layoutPath The path to the layout directory from which templates are loaded
	 * @param staticFiles The path to the directory where static resources are stored
	 * @param commonContext The context object that contains common objects
	 * @param velocityEngine The velocityEngine used to parse template files
	 * @throws Exception If initialization fails
	 */
	public void init(URL templatePath, URL layoutPath, URL staticFiles, CommonContext commonContext, VelocityEngine velocityEngine) throws Exception;

	/**
	 * Get the Template for <template>.
	 * @see #init(URL, URL, URL, CommonContext, VelocityEngine)
	 * 
	 * @param req Request Object required to get some contexts
	 * @param template The file name of the template
	 * @return A velocity template object.
	 */
	public Template getTemplate(HttpServletRequest req, String template);
	
	/**
	 * Get the Template for <template> but use the GUI-Layout specified through <principal>. 
	 * @see #init(URL, URL, URL, CommonContext, VelocityEngine)
	 * 
	 * @param req Request Object required to get some contexts
	 * @param principal Principal that is used to get the GUI layout.
	 * @param template  The file name of the template
	 * 
	 * @return A velocity template object.
	 */ 
	public Template getTemplate(HttpServletRequest req, AuthnPrincipal principal, String template);

}
