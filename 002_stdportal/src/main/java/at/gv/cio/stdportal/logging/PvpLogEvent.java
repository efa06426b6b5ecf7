package at.gv.cio.stdportal.logging;

import java.util.Date;

/**
 * A log event with description, time stamp and host address.
 */
public interface PvpLogEvent {
	public String getDescription();
	public Date getTimeStamp();
	public String getHostAddress();

}
