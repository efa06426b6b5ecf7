/*
 * Abstract base that adds nothing of its own to AbstractLoggerUser.
 */
package at.gv.cio.stdportal.common.config;

import at.gv.cio.stdportal.logging.AbstractLoggerUser;

public abstract class AbstractLogConfig extends AbstractLoggerUser {
	
	public AbstractLogConfig() {
		
	}
}
