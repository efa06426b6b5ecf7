/*
 * Forwards each NamelessLogger call to the PvpLogger from getLogger(), passing along the name from
 * getLoggerName(), so a subclass only has to supply those two values. Both abstract methods are
 * called again on every log call, so a subclass may change either one and later calls follow it.
 */
package at.gv.cio.stdportal.logging;

public abstract class AbstractLoggerUser implements NamelessLogger {

	protected AbstractLoggerUser() {
		super();
	}

  /**
   * must provide the logger to forward to.
   * @return the logger
   */
	public abstract PvpLogger getLogger();
	
  /**
   * must provide the logger name to log with
   * @return the logger name
   */
	public abstract String getLoggerName();

	public boolean isDebugEnabled() {
		// The level check goes to the same logger and name that debug would log under, so a caller
		// that guards on it sees the same result that debug's output depends on.
		return getLogger().isDebugEnabled(getLoggerName());
	}
	  
	/**
	 * Only the name is added here; any message prefix or encoding is left to the PvpLogger.
	 */
	public void debug(Object text) {
		getLogger().debug(getLoggerName(), text);
	}

	public void debug(Object text, Throwable throwable) {
	  getLogger().debug(getLoggerName(), text, throwable);
	}

	public void error(Object text) {
	  getLogger().error(getLoggerName(), text);
	}

	public void error(Object text, Throwable throwable) {
	  getLogger().error(getLoggerName(), text, throwable);
	}

	public void fatal(Object text) {
	  getLogger().fatal(getLoggerName(), text);
	}

	public void fatal(Object text, Throwable throwable) {
	  getLogger().fatal(getLoggerName(), text, throwable);
	}

	public boolean isInfoEnabled() {
	  return  getLogger().isInfoEnabled(getLoggerName());
	}
	
	public void info(Object text) {
	  getLogger().info(getLoggerName(), text);
	}

	public void info(Object text, Throwable throwable) {
	  getLogger().info(getLoggerName(), text, throwable);
	}
	  
	public void warn(Object text) {
	  getLogger().warn(getLoggerName(), text);
	}

	public void warn(Object text, Throwable throwable) {
	  getLogger().warn(getLoggerName(), text, throwable);
	}

}
