package at.gv.cio.stdportal.velocity;

import java.util.List;

public interface LayoutDataHandler {
	/**
	 * Checks if an error message is set.
	 */
	public boolean isErrorSet();

    /**
     * Checks if an error message is set.
     */
    public boolean getErrorSet();

	
	/**
	 * @return The error message set on the data handler
	 */
	public String getErrorMessage();

	public boolean getPasswordChangedPerformed();

	/**
	 * @return the State of a transaction.
	 */
	public String getTransactionState();

	public List getLoginFragments();
}
