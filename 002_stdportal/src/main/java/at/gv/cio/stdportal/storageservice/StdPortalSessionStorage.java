/*
 * Abstract base for storage services that keeps the shared context config and hands out its
 * logger. It runs init during construction and gives unload an empty default.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.logging.PvpLogger;

public abstract class StdPortalSessionStorage implements StdPortalStorageService {

	private UnreloadableContextConfig unreloadableContextConfig;

	public StdPortalSessionStorage (UnreloadableContextConfig unreloadableContextConfig) throws Exception {
		this.unreloadableContextConfig = unreloadableContextConfig;
		// init runs inside this constructor, so a subclass's init runs before that subclass's
		// constructor body and field initializers; it can rely only on the config already stored.
		init();
	}

	public UnreloadableContextConfig getUnreloadableContextConfig() {
		return unreloadableContextConfig;
	}

	public PvpLogger getLogger () {
		return getUnreloadableContextConfig().getLogger();
	}

	public String getLoggerName() {
		return getUnreloadableContextConfig().getLoggerName();
	}

	/**
	 * Empty default, so subclasses need not implement unload.
	 */
	public void unload() throws Exception {};
}
