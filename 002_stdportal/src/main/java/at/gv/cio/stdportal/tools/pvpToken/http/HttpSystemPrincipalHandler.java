/*
 * Adds no behavior: a system principal is handled exactly as AbstractHttpPrincipalHandler handles
 * principals, under the given header prefix.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;

public class HttpSystemPrincipalHandler extends AbstractHttpPrincipalHandler implements SystemPrincipalHandler {

	public HttpSystemPrincipalHandler(AbstractHttpPvpTokenHandler rootHandler,
			String headerNamePrefix) {
		super(rootHandler, headerNamePrefix);
	}

}
