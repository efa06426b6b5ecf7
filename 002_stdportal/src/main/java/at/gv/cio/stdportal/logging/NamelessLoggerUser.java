/*
 * Forwards every NamelessLogger call unchanged to the logger returned by getOriginalLogger(), so a
 * subclass can offer logging while choosing the target. getOriginalLogger() is called again on
 * each call, so the target may change between calls. A null return fails that call with a
 * NullPointerException.
 */
package at.gv.cio.stdportal.logging;

public abstract class NamelessLoggerUser implements NamelessLogger {

  /**
   * must provide the logger to forward to.
   * @return the logger
   */
	public abstract NamelessLogger getOriginalLogger();
	

	public void debug(Object text) {
		getOriginalLogger().debug(text);
	}

	public void debug(Object text, Throwable throwable) {
	  getOriginalLogger().debug(text, throwable);
	}

	public void error(Object text) {
	  getOriginalLogger().error(text);
	}

	public void error(Object text, Throwable throwable) {
	  getOriginalLogger().error(text, throwable);
	}

	public void fatal(Object text) {
	  getOriginalLogger().fatal(text);
	}

	public void fatal(Object text, Throwable throwable) {
	  getOriginalLogger().fatal(text, throwable);
	}

	public void info(Object text) {
	  getOriginalLogger().info(text);
	}

	public void info(Object text, Throwable throwable) {
	  getOriginalLogger().info(text, throwable);
	}
	  
	public void warn(Object text) {
	  getOriginalLogger().warn(text);
	}

	public void warn(Object text, Throwable throwable) {
	  getOriginalLogger().warn(text, throwable);
	}

	  
	  /**
	   * The level checks go to the same target as the messages, so a guard and the message it
	   * guards agree.
	   */
	  public boolean isDebugEnabled() {
		  return getOriginalLogger().isDebugEnabled();
	  }

	  public boolean isInfoEnabled() {
		  return getOriginalLogger().isInfoEnabled();
	  }
	  

}
