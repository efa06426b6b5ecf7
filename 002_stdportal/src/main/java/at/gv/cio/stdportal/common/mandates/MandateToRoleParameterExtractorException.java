package at.gv.cio.stdportal.common.mandates;

/**
 * Exception raised while extracting role parameters from mandates.
 * 
 *
 */
public class MandateToRoleParameterExtractorException extends Exception {
	public MandateToRoleParameterExtractorException(String msg) {
		super(msg);
	}
}
