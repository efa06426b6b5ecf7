/*
 * Base configuration class that sends every logging call it inherits from AbstractConfig to the
 * NamelessLogger it was given. The logger is fixed at construction, and each debug, info, warn,
 * error and fatal overload, with or without a Throwable, forwards to the matching logger method.
 */
package at.gv.cio.stdportal.applications;

import at.gv.cio.stdportal.common.AbstractConfig;
import at.gv.cio.stdportal.logging.NamelessLogger;

public abstract class AbstractPvpApplicationConfig extends AbstractConfig  {
	/**
	 * Set only by the constructor; a null logger makes every logging call fail.
	 */
	private NamelessLogger namelessLogger;
	public AbstractPvpApplicationConfig(NamelessLogger namelessLogger) {

		
		this.namelessLogger = namelessLogger;
	}

	@Override
	public void debug(Object message) {
		getNamelessLogger().debug(message);
		
	}

	private NamelessLogger getNamelessLogger() {
		return namelessLogger;
	}

	@Override
	public void debug(Object message, Throwable t) {
		getNamelessLogger().debug(message, t);
		
	}

	@Override
	public void error(Object message) {
		getNamelessLogger().error(message);
		
	}

	@Override
	public void error(Object message, Throwable t) {
		getNamelessLogger().error(message, t);
		
	}

	@Override
	public void fatal(Object message) {
		getNamelessLogger().fatal(message);
		
	}

	@Override
	public void fatal(Object message, Throwable t) {
		getNamelessLogger().fatal(message, t);
		
	}

	@Override
	public void info(Object message) {
		getNamelessLogger().info(message);
		
	}

	@Override
	public void info(Object message, Throwable t) {
		getNamelessLogger().info(message, t);
		
	}

	/**
	 * The level checks are answered by the wrapped logger as well, so callers can skip building
	 * messages it would drop.
	 */
	@Override
	public boolean isDebugEnabled() {
		
		return getNamelessLogger().isDebugEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		
		return getNamelessLogger().isInfoEnabled();
	}

	@Override
	public void warn(Object message) {
		getNamelessLogger().warn(message);
		
	}

	@Override
	public void warn(Object message, Throwable t) {
		getNamelessLogger().warn(message, t);
		
	}
}
