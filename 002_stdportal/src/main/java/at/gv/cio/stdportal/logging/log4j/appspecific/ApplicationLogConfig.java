/*
 * Pairs one application's logger-name prefix with the URI regular expressions that select its
 * requests; both values are kept exactly as passed in.
 */
package at.gv.cio.stdportal.logging.log4j.appspecific;

public class ApplicationLogConfig {
	private String loggerName;
	private String[] uriRegExpList;
	public ApplicationLogConfig(String loggerName, String[] uriRegExp) {
		this.loggerName = loggerName;
		this.uriRegExpList = uriRegExp;
	}
	public String getLoggerName() {
		return loggerName;
	}
	public String[] getUriRegExpList() {
		return uriRegExpList;
	}
	
}
