/*
 * Serializable holder for the data that DebugTicketCookieHandler encrypts into the cookie: a
 * creation timestamp, a secret text, a random int seed and a ticket id. The handler sets all four
 * values before the cookie is first checked or written. Only the timestamp and the secret text are
 * checked on later reads.
 */
package at.gv.cio.stdportal.logging.debugTicket;

import at.gv.cio.stdportal.utils.LFRZRandom;

import java.io.Serializable;
import java.util.Date;

public class DebugTicketCookie implements Serializable
{
	protected int seed;
	protected String ticketId = null;
	protected Date timestamp = null;
	protected String secretText = null;
	
	public void setTimestamp(Date date) {
		timestamp = date;
	}
	
	public Date getTimestamp() {
		return timestamp;
	}
	
	public void createSeed() {
		// Takes the next int from the shared LFRZRandom instance, so the same fields still
		// serialize to different bytes.
		seed = LFRZRandom.getInstance().nextInt();
	}
	
	public String getSecretText() {
		return secretText;
	}
	
	public void setSecretText(String text) {
		secretText = text;
	}
	
	/**
	 * Creates a new Ticket ID. 
	 */
	public void createTicketId() {
		ticketId = DebugTicketIdGenerator.getInstance().getNextDebugTicketId();
	}
	
	public String getTicketId() {
		return ticketId;
	}
}
