package at.gv.cio.stdportal.shibbext.logging;

/**
 * PvpLoggerContextSingleton holds the current PvpLoggerContext.
 */
public class PvpLoggerContextSingleton {

	private static PvpLoggerContextSingleton instance = null;
	private PvpLoggerContext pvpLoggerContext;

	private PvpLoggerContextSingleton() {
	}

	/**
	 * This class uses the Singleton-Pattern (with lazy initialization and
	 * "Double-Checked Locking") to initialize the instance.
	 * 
	 * @return the singleton instance of the class
	 */
	public static PvpLoggerContextSingleton getInstance() {
		if (instance == null) {
			synchronized (PvpLoggerContextSingleton.class) {
				if (instance == null) {
					instance = new PvpLoggerContextSingleton();
				}

			}
		}
		return instance;
	}

	/**
	 * @return the pvpLoggerContext
	 */
	public PvpLoggerContext getPvpLoggerContext() {
		return pvpLoggerContext;
	}

	/**
	 * @param pvpLoggerContext
	 *            the pvpLoggerContext to set
	 */
	public synchronized void setPvpLoggerContext(
			final PvpLoggerContext pvpLoggerContext) {
		this.pvpLoggerContext = pvpLoggerContext;
	}

	public void shutdown() {
		instance = null;
		pvpLoggerContext = null;
	}

	public void cleanup() {
		pvpLoggerContext = null;
	}

}
