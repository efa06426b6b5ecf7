/*
 * Lets a StdPortalCache act as the logging source for AbstractLoggerUser code. The logger and the
 * logger name are read from the held cache on every call, so swapping the cache with the setter
 * redirects all later logging.
 */
package at.gv.cio.stdportal.cache;

import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;

public class StdPortalCacheLogger
extends AbstractLoggerUser
{
	private StdPortalCache stdPortalCache;
	
	public StdPortalCacheLogger(StdPortalCache stdPortalCache)
	{
		this.stdPortalCache = stdPortalCache;
	}

	@Override
	public PvpLogger getLogger()
	{
		return getStdPortalCache().getLogger();
	}

	@Override
	public String getLoggerName()
	{
		return getStdPortalCache().getLoggerName();
	}
	
	protected StdPortalCache getStdPortalCache()
	{
		return this.stdPortalCache;
	}
	
	protected void setStdPortalCache(StdPortalCache stdPortalCache)
	{
		this.stdPortalCache = stdPortalCache;
	}
	
}
