package at.gv.cio.stdportal.logging.debugTicket;

import at.gv.cio.stdportal.utils.LFRZRandom;

public class DebugTicketIdGenerator extends DebugTicketCookie 
{
	/**
	 * Incremented everytime a debug ticket is generated
	 */
	private long nextNumber = 0;
	
	
	private void initNextNumber() {
		nextNumber = LFRZRandom.getInstance().nextInt(100000);	
	}
	
	/**
	 * Instance
	 */
	public static DebugTicketIdGenerator getInstance()
	{
		return instance;
	}

	protected static DebugTicketIdGenerator instance = new DebugTicketIdGenerator();
	
	
	/**
	 * Creates a new ticket id.
	 * ticket ID is build in the following format:
	 * [current time in milliseconds (long)][$nextNumber (long)]
	 * [current time in milliseconds (long)] is converted in a String from a base 36 (10 digits + 26 letters)
	 * [$nextnumber (long)] is converted in a String from a base 36 (10 digits + 26 letters)
	 * @return the new ticket id
	 */
	public synchronized String getNextDebugTicketId() {
		long myNumber = nextNumber;
		
		nextNumber++;
		if (nextNumber == Long.MAX_VALUE) {
			initNextNumber();
		}
		
		return Long.toString(System.currentTimeMillis(), 36) + Long.toString(myNumber, 36);
	}
	
}
