package at.gv.cio.stdportal.common;

/**
 * Log levels of the unreloadable context loggers (property LOG_LEVEL).
 */
public enum LogLevel {
	DEBUG, INFO, ERROR
}
