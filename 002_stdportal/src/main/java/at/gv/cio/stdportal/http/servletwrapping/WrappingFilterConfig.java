/*
 * Wraps a filter configuration so that init parameters can be set locally, and looks each
 * parameter up in three layers in order: the local map, then the wrapped filter configuration,
 * then the servlet context. The servlet context is either passed to the constructor or built on
 * first use around the wrapped configuration's context.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.utils.ConnectedEnumerationIterator;
import at.gv.cio.stdportal.utils.IteratorToEnumerationWrapper;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;

public class WrappingFilterConfig implements FilterConfig {
	
	ServletContext servletContext;
	FilterConfig filterConfig;
	Map<String, String> ownInitParameters = new HashMap<String, String>();
	
	public WrappingFilterConfig(FilterConfig config) {
		filterConfig = config;
	}
	
	public WrappingFilterConfig(FilterConfig originalConfig, ServletContext contextForWrapper) {
		this(originalConfig);
		servletContext = contextForWrapper;
	}
	
	
	@Override
	public String getFilterName() {
		return filterConfig.getFilterName();
	}

	@Override
	public String getInitParameter(String key) {
		// A local value wins; a null result falls through to the wrapped configuration and then to
		// the servlet context.
		String rV = ownInitParameters.get(key);
		if (rV != null) {
			return rV;
		}
		rV = filterConfig.getInitParameter(key);
		if (rV != null) {
			return rV;
		} else {
			return getServletContext().getInitParameter(key);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Enumeration<String> getInitParameterNames() {
		return new ConnectedEnumerationIterator<String>(
		    new IteratorToEnumerationWrapper<String>(
		        ownInitParameters.keySet().iterator()),
		    new ConnectedEnumerationIterator<String>(
		        filterConfig.getInitParameterNames(),
		        getServletContext().getInitParameterNames()));
	}
	
	public void setInitParameter(String key, String value) {
		// Storing a null value hides nothing, because getInitParameter then falls through to the
		// next layer.
		ownInitParameters.put(key, value);
	}

	@Override
	public ServletContext getServletContext() {
		// Built only when no context was passed to the constructor, then reused by later calls.
		if (servletContext == null) {
			servletContext = new WrappingServletContext(filterConfig.getServletContext());
		}
		
		return servletContext;
	}

}
