package at.gv.cio.stdportal.tools;

/**
 * A wait tool that makes sure the full requested time has passed, even if the
 * sleeping thread gets interrupted.
 */
public class WaitTool {
	
	/**
	 * Sleeps until at least the given number of milliseconds have passed.
	 * Interruptions are ignored; the remaining time is slept again.
	 * @see Thread#sleep(long)
	 */
	public static void delay(long timeMS) {
		long waitStart = System.currentTimeMillis();
		long waitEnd = waitStart + timeMS;
		// this should wait already sufficient
		try {
			Thread.sleep(timeMS);
		} catch (InterruptedException ieo) {}

		// the sleep might have returned too early, e.g. after an interrupt
		while( System.currentTimeMillis() < waitEnd) {
			try {
				long furtherWaitTime = waitEnd - System.currentTimeMillis();
				if (furtherWaitTime > 0) {
					Thread.sleep(furtherWaitTime);
				}
			} catch (InterruptedException ieo) {}
		}
	}
	
	public static void main(String[] args) {
		long delayTime = 1111;
		long startTime = System.currentTimeMillis();
		WaitTool.delay(delayTime);
		long endTime = System.currentTimeMillis();
		System.out.println("Started at " + startTime);
		System.out.println("Finished at " + endTime);
		System.out.println("Measured delay: " + (endTime - startTime));
		System.out.println("Set delay time: " + delayTime);
		System.out.println("Difference setting/reality:" + (endTime - startTime - delayTime) + "ms");
	}
}
