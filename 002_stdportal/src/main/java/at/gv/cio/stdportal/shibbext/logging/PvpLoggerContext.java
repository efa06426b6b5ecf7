/*
 * Mutable bean holding a logger object, a prefix, a reduce-log flag and a logger name, with
 * getters and setters only. The logger is typed as Object, so callers must cast it. Fields stay
 * null or false until set.
 */
package at.gv.cio.stdportal.shibbext.logging;

public class PvpLoggerContext {
	
	private Object pvpLogger;
	private String prefix;
	private boolean reduceLog;
	private String logToInfoLevelLoggerName;
	
	public Object getPvpLogger() {
		return pvpLogger;
	}
	public void setPvpLogger(final Object pvpLogger) {
		this.pvpLogger = pvpLogger;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}
	
	public boolean isReduceLog() {
		return reduceLog;
	}

	public void setReduceLog(final boolean reduceLog) {
		this.reduceLog = reduceLog;
	}

	public String getLogToInfoLevelLoggerName() {
		return logToInfoLevelLoggerName;
	}

	public void setLogToInfoLevelLoggerName(final String logToInfoLevelLoggerName) {
		this.logToInfoLevelLoggerName = logToInfoLevelLoggerName;
	}
	
}
