/*
 * Runs as a daemon thread that cleans one AbstractCache in small steps. It asks a CacheCleaner for
 * one step at a time and sleeps waitTimeMs between steps. When a cleaner has no steps left, the
 * thread creates a fresh one and sleeps waitTimeBetweenCleanup before the next pass. shutdown sets
 * a volatile flag and interrupts the thread; every sleep and step is guarded by that flag, so the
 * loop ends soon after.
 */
package at.gv.cio.stdportal.cache;

public class CacheCleanerThread
extends Thread
{
	private AbstractCache cache;
	private int nrOfChecksBeforeWait;
	private int waitTimeMs;
	private int waitTimeBetweenCleanup;
	/**
	 * volatile so the run loop sees a shutdown set from another thread.
	 */
	private volatile boolean shutdown = false;
	
	
	
	/**
	 * @param cacheToClean
	 * @param nrOfChecksBeforeWait
	 * @param waitTimeBetweenSteps
	 * @param waitTimeBetweenCleanup
	 */
	public CacheCleanerThread(AbstractCache cacheToClean,
			int nrOfChecksBeforeWait,
			int waitTimeBetweenSteps,
			int waitTimeBetweenCleanup) {
		this.cache = cacheToClean;
		this.nrOfChecksBeforeWait = nrOfChecksBeforeWait;
		this.waitTimeMs = waitTimeBetweenSteps;
		this.waitTimeBetweenCleanup = waitTimeBetweenCleanup;
		
		// As a daemon, this thread does not keep the JVM running.
		setDaemon(true);
		
		setName("CacheCleaner " + cacheToClean.toString());
	}


	/**
	 * @return the cache
	 */
	public AbstractCache getCache() {
		return cache;
	}


	
	/**
	 * @return the nrOfChecksBeforeWait
	 */
	public int getNrOfChecksBeforeWait() {
		return nrOfChecksBeforeWait;
	}


	/**
	 * @return the waitTimeMs
	 */
	protected int getWaitTimeMs() {
		return waitTimeMs;
	}


	/**
	 * @return the waitTimeBetweenCleanup
	 */
	protected int getWaitTimeBetweenCleanup() {
		return waitTimeBetweenCleanup;
	}


	@Override
	public void run() {
		
		CacheCleaner cc = newCacheCleanerInstance();
		
		while (!shutdown) {
			//check if the clean up of this cache is done
			if (!cc.hasMoreCleanUpSteps()) {
				//yes. create a new cleaner for this cache
				cc = newCacheCleanerInstance();
				if (!shutdown) {
					try {
						// With AbstractCache's settings this pauses 20000 ms between passes; the
						// interrupt from shutdown cuts it short, and the loop then exits on the
						// flag.
						Thread.sleep(getWaitTimeBetweenCleanup());
					} catch (InterruptedException e) {
						System.out.println("Sleep durring cleanup interrupted!");
						e.printStackTrace();
					}
				}
			}
			
			
			if (cc.hasMoreCleanUpSteps() && !shutdown)
				cc.doCleanUpStep();
			
			if(!shutdown)
				doSleepBetweenSteps();
		}
		
	}


	protected void doSleepBetweenSteps() {
		try {
			Thread.sleep(getWaitTimeMs());
		} catch (InterruptedException e) {
			System.out.println("Sleep beween Steps interrupted!!!");
			e.printStackTrace();
		}
	}


	protected CacheCleaner newCacheCleanerInstance() {
		return new CacheCleaner(getCache(), getNrOfChecksBeforeWait());
	}

	
	public boolean isShutdown(){
		
		return shutdown;
		
		
	}
	
	
	/**
	 * Stops the cleaner
	 */
	public void shutdown() {
		shutdown = true;
		interrupt();
	}
}
