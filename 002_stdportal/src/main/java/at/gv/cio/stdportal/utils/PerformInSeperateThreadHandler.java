/*
 * Runs a runnable on its own thread under a given context class loader so the caller can block
 * until it ends: startAndWait starts the thread, then polls every 10 ms for the flag that run
 * sets.
 */
package at.gv.cio.stdportal.utils;

import at.gv.cio.stdportal.common.PortalSubThread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles the performing of given runnables.
 */
public class PerformInSeperateThreadHandler extends PortalSubThread {
	private Runnable runnable;
	private AtomicBoolean ready = new AtomicBoolean(false);

	public PerformInSeperateThreadHandler(Runnable runnable, ClassLoader contextClassLoader) {
		this.runnable = runnable;
		this.setContextClassLoader(contextClassLoader);
	}

	@Override
	public void run() {
		try {
			getRunnable().run();
		} finally {
			// Set in finally so the waiting caller stops polling even when the runnable throws.
			ready.set(true);
		}
	}

	public Runnable getRunnable() {
		return runnable;
	}
	
	/**
	 * Starts itself and waits.
	 * @throws InterruptedException 
	 */
	public void startAndWait() throws InterruptedException {
		this.start();
		while (!this.getReady().get()) {
			Thread.sleep(10);
		}
	}

	public AtomicBoolean getReady() {
		return ready;
	}
}
