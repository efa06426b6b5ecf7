/*
 * Declares two operations: rewriting a URL string and returning a profile decision string.
 */
package at.gv.cio.stdportal.shibboleth.rewriter;

public interface ShibbFormActionUrlRewriter {

	public abstract String rewriteUrl(String shibbUrl);
	
	public abstract String getOrigProfileDecision();
	
}
