package at.gv.cio.stdportal.saml;

import at.gv.cio.stdportal.shibboleth.InstanceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class represents a {@link Timer} which deletes old shibb configuration
 * directories
 */
public class ShibbConfigFileCleanerTimerTask {

  /** Holds the timer */
  private Timer timer = new Timer();

  /**
   * Constructor
   *
   * @param instanceManager the {@link InstanceManager} which is used to run the
   * cleanup
   * @param delay The milliseconds the timer will be delayed while startup
   * @param period milliseconds the timer will be delayed between two cleanups
   */
  public ShibbConfigFileCleanerTimerTask(final InstanceManager instanceManager, long delay, long period) {
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        instanceManager.purgeUnusedConfigDirectories();
      }
    };

    timer.schedule(task, delay, period);
  }

  /**
   * Stops the timer
   */
  public void cancel() {
    timer.cancel();
  }

}
