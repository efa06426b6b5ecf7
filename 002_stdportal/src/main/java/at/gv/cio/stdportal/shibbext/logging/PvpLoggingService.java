/*
 * Logging service whose constructor takes an instance name, timer, config file and polling
 * frequency.
 */
package at.gv.cio.stdportal.shibbext.logging;

import java.util.Timer;

public class PvpLoggingService {

	/**
	 * Stores none of its arguments and schedules nothing on the timer.
	 */
	public PvpLoggingService(
			final String instanceName, 
			final Timer taskTimer,
			final String loggingConfigurationFile, 
			final long pollingFrequency) {
	}

}
