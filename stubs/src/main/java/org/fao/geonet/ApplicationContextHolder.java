/*
 * Stand-in for GeoNetwork's org.fao.geonet.ApplicationContextHolder (GeoNetwork is not served by
 * any registry here): holds the running Spring context of the host.
 */
package org.fao.geonet;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * Gives access to the Spring application context that the host runs.
 */
public class ApplicationContextHolder {

	private static volatile ConfigurableApplicationContext applicationContext;

	/**
	 * @return the running Spring context
	 */
	public static ConfigurableApplicationContext get() {
		return applicationContext;
	}

	/**
	 * @param context the running Spring context, set by the host when it has started
	 */
	public static void set(ConfigurableApplicationContext context) {
		applicationContext = context;
	}
}
