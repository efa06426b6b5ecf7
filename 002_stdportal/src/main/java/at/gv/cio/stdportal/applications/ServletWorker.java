/*
 * Contract for a per-request worker: run the request and expose its application context.
 */
package at.gv.cio.stdportal.applications;

import javax.servlet.ServletException;

public interface ServletWorker {
	public abstract void service() throws ServletException;
	public AbstractContext getContext();
}
