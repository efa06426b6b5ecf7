/*
 * Stand-in for GeoNetwork's org.fao.geonet.utils.Log (GeoNetwork is not served by any registry
 * here): logging by module name, handed on to Log4j 2.
 */
package org.fao.geonet.utils;

import org.apache.logging.log4j.LogManager;

/**
 * Static logging by GeoNetwork module name (for example "jeeves").
 */
public final class Log {

	private Log() {
	}

	public static boolean isDebugEnabled(String module) {
		return LogManager.getLogger(module).isDebugEnabled();
	}

	public static void debug(String module, Object message) {
		LogManager.getLogger(module).debug(message);
	}

	public static void debug(String module, Object message, Throwable t) {
		LogManager.getLogger(module).debug(message, t);
	}

	public static void info(String module, Object message) {
		LogManager.getLogger(module).info(message);
	}

	public static void warning(String module, Object message) {
		LogManager.getLogger(module).warn(message);
	}

	public static void error(String module, Object message) {
		LogManager.getLogger(module).error(message);
	}

	public static void error(String module, Object message, Throwable t) {
		LogManager.getLogger(module).error(message, t);
	}
}
