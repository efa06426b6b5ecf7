package at.gv.cio.stdportal.cache;

/**
 * Base of the exceptions thrown by a {@link Cache} operation.
 */
public class CacheException extends Exception {
}
