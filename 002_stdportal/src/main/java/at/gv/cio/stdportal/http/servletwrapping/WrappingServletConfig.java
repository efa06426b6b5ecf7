package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.utils.ConnectedEnumerationIterator;
import at.gv.cio.stdportal.utils.IteratorToEnumerationWrapper;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**  ServletConfig Wrapper.
 * ServletConfig wrapper. Can be used to enhance any other ServletConfig by adding
 * init parameters.
 *
 */
public class WrappingServletConfig implements ServletConfig {
	
	ServletConfig wrappedConfig;
	ServletContext servletContext;
	
	Map<String,String> ownInitParameters = new HashMap<String,String>();
	
	public WrappingServletConfig(ServletConfig config) {
		this.wrappedConfig = config;
	}
	
	public WrappingServletConfig(ServletConfig config, ServletContext servletContext) {
		this(config);
		this.servletContext = servletContext;
	}
	

	/**
	 * Looks up own parameters first, then the wrapped config, then the servlet context, so a value
	 * set here shadows both. A source is passed over only when it returns null.
	 */
	public String getInitParameter(String key) {
		String rV=ownInitParameters.get(key);
		if (rV != null) {
			return rV;
		}
		rV = wrappedConfig.getInitParameter(key);
		if (rV != null) {
			return rV;
		}
		return getServletContext().getInitParameter(key);
	}

	/** returns a Enumeration&lt;String&gt; of all parameter names of this servlet.
	 * This concatenates all parameters of this servlet with those of its servlet
	 * context.
	 * @return a Enumeration&lt;String&gt;. 
	 */
	public Enumeration<String> getInitParameterNames() {
		return new ConnectedEnumerationIterator<String>(
					new IteratorToEnumerationWrapper<String>(ownInitParameters.keySet().iterator()),
					new ConnectedEnumerationIterator<String>(
						wrappedConfig.getInitParameterNames(),
						getServletContext().getInitParameterNames()));
	}
	
	/**
	 * Stored only here; the wrapped config is never changed.
	 */
	public void setInitParameter(String key, String value) {
		ownInitParameters.put(key,value);
	}
	
	public ServletContext getServletContext() {
		// Created on first use from the wrapped config's context and then kept, so parameters set
		// on the returned context persist across calls.
		if (servletContext == null) {
			servletContext = new WrappingServletContext(wrappedConfig.getServletContext());
		}
		return servletContext;
	}

	public String getServletName() {
		return wrappedConfig.getServletName();
	}

	public ServletConfig getWrappedConfig() {
		return wrappedConfig;
	}


}
