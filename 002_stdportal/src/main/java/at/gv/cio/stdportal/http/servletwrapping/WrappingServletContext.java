/*
 * Decorates another ServletContext so that init parameters can be added or overridden locally,
 * while every other call goes straight to the wrapped context. Lookups check the local map first
 * and fall back to the wrapped context, and the name enumeration joins the local keys with the
 * wrapped names. Attributes, dispatchers, resources, logging and dynamic registration all act on
 * the wrapped context, so their state is shared with it. WrappingServletConfig creates one of
 * these around its wrapped config's context when no context is passed to it, and asks it for any
 * parameter the config itself lacks.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import at.gv.cio.stdportal.utils.ConnectedEnumerationIterator;
import at.gv.cio.stdportal.utils.IteratorToEnumerationWrapper;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.SessionCookieConfig;
import javax.servlet.SessionTrackingMode;
import javax.servlet.descriptor.JspConfigDescriptor;

/** ServletContext Wrapper.
 * ServletContext wrapper. Can be used to decorate another ServletContext by adding init parameters.
 *
 */
public class WrappingServletContext implements ServletContext {

	
	/**
	 * Holds the parameters set through this wrapper only. Being a HashMap, it is not synchronized
	 * and accepts a null key, and its entries shadow parameters of the same name in the wrapped
	 * context.
	 */
	Map<String,String> ownInitParameters = new HashMap<String,String>();

	private ServletContext wrappedContext;
	
	/**
	 * The wrapped context is not checked for null, and every delegating method dereferences it, so
	 * it must be supplied non-null.
	 */
	public WrappingServletContext(ServletContext wrappedContext) {
		this.wrappedContext = wrappedContext;
	}
	
	public Object getAttribute(String name) {
		return wrappedContext.getAttribute(name);
	}

	public Enumeration<String> getAttributeNames() {
		return wrappedContext.getAttributeNames();
	}

	/**
	 * Returns the wrapped context's result as it is, not wrapped, so parameters set here are not
	 * visible through the returned context.
	 */
	public ServletContext getContext(String uripath) {
		return wrappedContext.getContext(uripath);
	}

	/**
	 * A local value wins, and a null from the map (an absent key, or a key stored with a null
	 * value) falls back to the wrapped context. Example: after setInitParameter("a","x"), a lookup
	 * of "a" gives "x" even if the wrapped context has "a"="y"; after setInitParameter("a",null),
	 * it gives "y".
	 */
	public String getInitParameter(String key) {
		String rV=ownInitParameters.get(key);
		if (rV != null) {
			return rV;
		}
		return wrappedContext.getInitParameter(key);
	}

	/**
	 * Local keys come first, then the wrapped names. The local key set is not filtered against the
	 * wrapped names, so a key overridden here is offered by both sources.
	 */
	public Enumeration<String> getInitParameterNames() {
		return new ConnectedEnumerationIterator<String>(
					new IteratorToEnumerationWrapper<String>(ownInitParameters.keySet().iterator()),
					wrappedContext.getInitParameterNames());
	}

	public int getMajorVersion() {
		return wrappedContext.getMajorVersion();
	}

	public String getMimeType(String file) {
		return wrappedContext.getMimeType(file);
	}

	public int getMinorVersion() {
		return wrappedContext.getMinorVersion();
	}

	public RequestDispatcher getNamedDispatcher(String name) {
		return wrappedContext.getNamedDispatcher(name);
	}

	public String getRealPath(String path) {
		return wrappedContext.getRealPath(path);
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return wrappedContext.getRequestDispatcher(path);
	}

	public URL getResource(String path) throws MalformedURLException {
		return wrappedContext.getResource(path);
	}

	public InputStream getResourceAsStream(String path) {
		return wrappedContext.getResourceAsStream(path);
	}

	public Set<String> getResourcePaths(String path) {
		return wrappedContext.getResourcePaths(path);
	}

	public String getServerInfo() {
		return wrappedContext.getServerInfo();
	}

	public Servlet getServlet(String name) throws ServletException {
		return wrappedContext.getServlet(name);
	}

	public String getServletContextName() {
		return wrappedContext.getServletContextName();
	}

	public Enumeration<String> getServletNames() {
		return wrappedContext.getServletNames();
	}

	public Enumeration<Servlet> getServlets() {
		return wrappedContext.getServlets();
	}

	/**
	 * Each of the three log overloads writes to the wrapped context's log, and this wrapper adds
	 * nothing to the message.
	 */
	public void log(Exception exception, String msg) {
		wrappedContext.log(exception, msg);
	}

	public void log(String message, Throwable throwable) {
		wrappedContext.log(message, throwable);
	}

	public void log(String msg) {
		wrappedContext.log(msg);
	}

	public void removeAttribute(String name) {
		wrappedContext.removeAttribute(name);
	}

	/**
	 * Stores the attribute in the wrapped context, so it is visible to anything holding that
	 * context directly, not only to users of this wrapper.
	 */
	public void setAttribute(String name, Object object) {
		wrappedContext.setAttribute(name, object);
	}

	public String getContextPath() {
		return wrappedContext.getContextPath();
	}

	/**
	 * Always records the value locally and returns true, replacing any earlier local value for the
	 * key, and the wrapped context is never changed.
	 */
	public boolean setInitParameter(String key, String value) {
		ownInitParameters.put(key,value);
		return true;
	}

  /**
   * Registrations are made on the wrapped context and the returned Dynamic objects belong to it,
   * so init parameters given to them do not go into this wrapper's map.
   */
  @Override
  public FilterRegistration.Dynamic addFilter(String filterName, String className) {
    return wrappedContext.addFilter(filterName, className);
  }

  @Override
  public FilterRegistration.Dynamic addFilter(String filterName, Filter filter) {
    return wrappedContext.addFilter(filterName, filter);
  }

  @Override
  public FilterRegistration.Dynamic addFilter(String filterName, Class<? extends Filter> filterClass) {
    return wrappedContext.addFilter(filterName, filterClass);
  }

  @Override
  public void addListener(String className) {
    wrappedContext.addListener(className);
  }

  @Override
  public <T extends EventListener> void addListener(T t) {
    wrappedContext.addListener(t);
  }

  @Override
  public void addListener(Class<? extends EventListener> listenerClass) {
    wrappedContext.addListener(listenerClass);
  }

  @Override
  public ServletRegistration.Dynamic addServlet(String servletName, String className) {
    return wrappedContext.addServlet(servletName, className);
  }

  @Override
  public ServletRegistration.Dynamic addServlet(String servletName, Servlet servlet) {
    return wrappedContext.addServlet(servletName, servlet);
  }

  @Override
  public ServletRegistration.Dynamic addServlet(String servletName, Class<? extends Servlet> servletClass) {
    return wrappedContext.addServlet(servletName, servletClass);
  }

  @Override
  public <T extends Filter> T createFilter(Class<T> clazz) throws ServletException {
    return wrappedContext.createFilter(clazz);
  }

  @Override
  public <T extends EventListener> T createListener(Class<T> clazz) throws ServletException {
    return wrappedContext.createListener(clazz);
  }

  @Override
  public <T extends Servlet> T createServlet(Class<T> clazz) throws ServletException {
    return wrappedContext.createServlet(clazz);
  }

  @Override
  public void declareRoles(String... roleNames) {
    wrappedContext.declareRoles(roleNames);
  }

  /**
   * The class loader, the versions and the session settings all come from the wrapped context
   * unchanged.
   */
  @Override
  public ClassLoader getClassLoader() {
    return wrappedContext.getClassLoader();
  }

  @Override
  public Set<SessionTrackingMode> getDefaultSessionTrackingModes() {
    return wrappedContext.getDefaultSessionTrackingModes();
  }

  @Override
  public int getEffectiveMajorVersion() {
    return wrappedContext.getEffectiveMajorVersion();
  }

  @Override
  public int getEffectiveMinorVersion() {
    return wrappedContext.getEffectiveMinorVersion();
  }

  @Override
  public Set<SessionTrackingMode> getEffectiveSessionTrackingModes() {
    return wrappedContext.getEffectiveSessionTrackingModes();
  }

  @Override
  public FilterRegistration getFilterRegistration(String filterName) {
    return wrappedContext.getFilterRegistration(filterName);
  }

  @Override
  public Map<String, ? extends FilterRegistration> getFilterRegistrations() {
    return wrappedContext.getFilterRegistrations();
  }

  @Override
  public JspConfigDescriptor getJspConfigDescriptor() {
    return wrappedContext.getJspConfigDescriptor();
  }

  @Override
  public ServletRegistration getServletRegistration(String servletName) {
    return wrappedContext.getServletRegistration(servletName);
  }

  @Override
  public Map<String, ? extends ServletRegistration> getServletRegistrations() {
    return wrappedContext.getServletRegistrations();
  }

  @Override
  public SessionCookieConfig getSessionCookieConfig() {
    return wrappedContext.getSessionCookieConfig();
  }

  /**
   * Changes the wrapped context's tracking modes, which the session getters above then report
   * because they also read the wrapped context.
   */
  @Override
  public void setSessionTrackingModes(Set<SessionTrackingMode> sessionTrackingModes) {
    wrappedContext.setSessionTrackingModes(sessionTrackingModes);
  }
}
