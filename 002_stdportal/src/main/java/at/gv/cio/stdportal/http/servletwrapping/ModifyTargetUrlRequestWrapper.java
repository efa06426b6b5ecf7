/*
 * Presents a request as if it had been sent to a different URL. Path, host, port, query string and
 * GET parameters are all derived from the stored target URL. The session, POST or PUT parameters
 * and the methods not overridden here come from the wrapped request. The servlet URL is derived
 * from the target by URITools.removeQuery unless given, and it is the base for getPathInfo and
 * getServletPath. Nothing is cached, so each getter recomputes from the three stored strings.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.tools.EmptyEnumeratorAndIterator;
import at.gv.cio.stdportal.tools.net.HttpUtils;
import at.gv.cio.stdportal.tools.net.URITools;
import at.gv.cio.stdportal.utils.IteratorToEnumerationWrapper;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

public class ModifyTargetUrlRequestWrapper extends HttpServletRequestWrapper {
	
	private String newTargetURL;
	private String newServletURL;
	private String contextPath;
	
	/**
	 * @param newTargetURL
	 *            the target URL
	 */
	public ModifyTargetUrlRequestWrapper(HttpServletRequest request, String newTargetURL) {
		// Uses an empty context path.
		this(request, newTargetURL, "");
	}
	

	public ModifyTargetUrlRequestWrapper(HttpServletRequest request, String newTargetURL, String contextPath) {
		// The servlet URL is derived from the target through URITools.removeQuery, and getPathInfo
		// and getServletPath work from it.
		this(
		    request,
		    newTargetURL,
		    URITools.removeQuery(newTargetURL),
		    contextPath);
	}

	public ModifyTargetUrlRequestWrapper(HttpServletRequest request,
		    String newTargetURL,
		    String newServletURL,
		    String contextPath) {
		super(request);
		this.newTargetURL = newTargetURL;
		this.newServletURL = newServletURL;
		this.contextPath = contextPath;
	}

	
	
	
	
	/**
	 * @return the servlet URL
	 */

	public String getNewServletURL() { return newServletURL; }
		    
	
	public String getRequestURI() {
		try {
			// getRequestURI may not declare checked exceptions, so MalformedURLException is
			// rethrown as a RuntimeException.
			return URITools.getServerRelativeURI(URITools.removeQuery(getNewTargetURL()));
		} catch (MalformedURLException e) {
			throw new RuntimeException("Unexpected Exception", e);
		}
	}
	
	public StringBuffer getRequestURL() {
		return new StringBuffer(URITools.removeQuery(getNewTargetURL()));
	}
	
	public String getServerName() {
		try {
			// The host comes from the rewritten URL, not from the wrapped request.
			return URITools.getServerName(getRequestURL().toString());
		} catch (URISyntaxException e) {
			throw new RuntimeException("Unexpected Exception", e);
		}
	}
	
	public int getServerPort() {
		try {
			return new URL(getRequestURL().toString()).getPort();
		} catch (MalformedURLException e) {
			throw new RuntimeException("Unexpected Exception", e);
		}
	}

	public String getNewTargetURL() { return newTargetURL; }

	public String getPathInfo() {
		try {
			// Any failure, checked or not, becomes a RuntimeException naming both the target and
			// the base URL.
			return URITools.getRelativeURL(getNewTargetURL(), getNewServletURL()).toString();
		} catch (Exception e) {
			throw new RuntimeException(
		    "Internal Error while trying to calculate relative URL for "
		        + getNewTargetURL() + " (base url: " + getNewServletURL() + ")");
		}
	}

	public String getContextPath() { return contextPath; }
	
	
	public String getServletPath() {
		try {
			int idxSlash = getNewServletURL().lastIndexOf("/");
			if (idxSlash > 0) {
				return getNewServletURL().substring(idxSlash);
			} else {
				return getNewServletURL();
			}
		} catch (Exception e) {
			throw new RuntimeException("Unexpected Exception", e);
		}
	}
	
	public HttpSession getSession() {
		return ((HttpServletRequest)getRequest()).getSession();
	}
	
	
	
	
	public Map<String, String[]> getParameterMap() {
		// POST and PUT parameters come from the wrapped request so body fields stay visible;
		// otherwise only the target's query string is parsed and the original query is ignored.
		if ((HttpUtils.isPost(this)) || (HttpUtils.isPut(this))) {
			return super.getParameterMap();
		} else {
			return URITools.getQueryParameterMap(getQueryString());
		}
	}

	@Override
	public String getParameter(String name)  {
	  String[] pars = getParameterValues(name);
	  
		// An absent name and an empty value array both give null; otherwise the first value is
		// returned.
		if ((pars == null) ||(pars.length == 0)) {
			return null;
		} else {
			return pars[0];
		}
	}

	public String[] getParameterValues(String name)  {
		return getParameterMap().get(name);
    }
	
	 public Enumeration<String> getParameterNames() {
		 Map<String, String[]> pars = getParameterMap();
		 
		// Null or empty maps give an empty enumeration instead of null.
		return (pars == null) || (pars.size() == 0) ?
		    (new EmptyEnumeratorAndIterator<String>()) :
		    (new IteratorToEnumerationWrapper<String>(pars.keySet().iterator()));
		        
	    }

	
	public String getQueryString() {
		int idxQM = getNewTargetURL().indexOf('?');
		
		if (idxQM < 0) {
			return "";
		} else {
			return getNewTargetURL().substring(idxQM + 1);
		}
	}

}
