/*
 * Stand-in for the GeoNetwork web application that hosts the plug-in (GeoNetwork is not served by
 * any registry here). It does the host's part and no more: Jetty on 127.0.0.1 serving a web context
 * whose WEB-INF holds the plug-in's configuration, a Spring web application context with the host's
 * beans (geonetwork-host.xml) and the plug-in's own bean definitions
 * (WEB-INF/config-security/config-security-*.xml), the Spring Security filter chain, and a page
 * that answers with the signed-in user.
 */
package org.fao.geonet.host;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.fao.geonet.ApplicationContextHolder;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;

/**
 * Starts the host: {@code HostLauncher <web application folder> [port]}.
 */
public class HostLauncher {

	private final Server server;

	private final ServerConnector connector;

	/**
	 * @param webappFolder the folder whose WEB-INF holds the plug-in's configuration
	 * @param port the port on 127.0.0.1, 0 for any free one
	 */
	public HostLauncher(String webappFolder, int port) {
		server = new Server();
		connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);

		final XmlWebApplicationContext context = new XmlWebApplicationContext();
		context.setConfigLocations("classpath:geonetwork-host.xml", "/WEB-INF/config-security/config-security-*.xml");

		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.setContextPath("/geonetwork");
		handler.setResourceBase(webappFolder);
		handler.addEventListener(new ContextLoaderListener(context));
		handler.addEventListener(new ServletContextListener() {
			public void contextInitialized(ServletContextEvent event) {
				ApplicationContextHolder.set(context);
			}

			public void contextDestroyed(ServletContextEvent event) {
				ApplicationContextHolder.set(null);
			}
		});
		handler.addFilter(new FilterHolder(new DelegatingFilterProxy("springSecurityFilterChain")), "/*", EnumSet.of(DispatcherType.REQUEST));
		handler.addServlet(SignedInUserServlet.class, "/*");
		server.setHandler(handler);
	}

	/**
	 * Starts the server; an error of the web context stops it again.
	 *
	 * @throws Exception when it can't start
	 */
	public void start() throws Exception {
		server.setStopAtShutdown(true);
		server.start();
		if (ApplicationContextHolder.get() == null) {
			server.stop();
			throw new IllegalStateException("the web context did not start");
		}
	}

	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * @return the base URL of the web context
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + connector.getLocalPort() + "/geonetwork";
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: HostLauncher <web application folder> [port]");
			System.exit(1);
		}
		HostLauncher launcher = new HostLauncher(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		launcher.start();
		System.out.println("GeoNetwork host stand-in listening on " + launcher.getBaseUrl() + "/");
		launcher.server.join();
	}
}
