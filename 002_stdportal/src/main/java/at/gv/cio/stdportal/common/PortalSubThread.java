package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.tools.ReflectionTools;

/**
 * A thread started by a portal request thread. It keeps the request thread
 * (the portal main thread), so that the transaction context of the request
 * is found from within this thread as well.
 */
public class PortalSubThread extends Thread {

	private final Thread portalMainThread;

	public PortalSubThread() {
		Thread current = Thread.currentThread();
		// started by a sub thread (maybe of another class loader): keep its main thread
		if (ReflectionTools.doesImplementTypeByClassName(current.getClass(), PortalSubThread.class.getName())) {
			current = new PortalSubThreadForeignClassloaderAccessor(current).getPortalMainThread();
		}
		this.portalMainThread = current;
	}

	/**
	 * @return the request thread that started this thread (or the thread that started its starter)
	 */
	public Thread getPortalMainThread() {
		return portalMainThread;
	}
}
