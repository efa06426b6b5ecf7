/*
 * Implements the logging methods of AbstractConfig by forwarding each message, with its optional
 * throwable, to the PvpLogger a subclass supplies, tagged with the subclass's logger name. Level
 * checks are forwarded the same way.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.logging.PvpLogger;

public abstract class AbstractPortalConfig
extends AbstractConfig
{

	@Override
	public void debug(Object message)
	{
		getLogger().debug(getLoggerName(), message);
	}
	
	@Override
	public void debug(Object message, Throwable t)
	{
		getLogger().debug(getLoggerName(), message, t);
	}
	
	@Override
	public void error(Object message)
	{
		getLogger().error(getLoggerName(), message);
	}
	
	@Override
	public void error(Object message, Throwable t)
	{
		getLogger().error(getLoggerName(), message, t);
	}
	
	@Override
	public void fatal(Object message)
	{
		getLogger().fatal(getLoggerName(), message);
	}
	
	@Override
	public void fatal(Object message, Throwable t)
	{
		getLogger().fatal(getLoggerName(), message, t);
	}
	
	/**
	 * Called again on every log call, so a subclass may return a different logger each time;
	 * returning null makes every logging method throw.
	 */
	public abstract PvpLogger getLogger(); 

	public abstract String getLoggerName();
	
	@Override
	public void info(Object message)
	{
		getLogger().info(getLoggerName(), message);
	}
	
	@Override
	public void info(Object message, Throwable t)
	{
		getLogger().info(getLoggerName(), message, t);
	}

	/**
	 * Reports the level only for the name returned by getLoggerName(), as the PvpLogger decides
	 * it.
	 */
	@Override
	public boolean isDebugEnabled()
	{
		return getLogger().isDebugEnabled(getLoggerName());
	}

	@Override
	public boolean isInfoEnabled()
	{
		return getLogger().isInfoEnabled(getLoggerName());
	}
	
	@Override
	public void warn(Object message)
	{
		getLogger().warn(getLoggerName(), message);
	}
	
	@Override
	public void warn(Object message, Throwable t)
	{
		getLogger().warn(getLoggerName(), message, t);
	}

}
