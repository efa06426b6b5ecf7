package at.gv.cio.stdportal.common.exceptions;

/**
 * Exception which is thrown to indicate that
 * user information carried around by sessions or requests is invalid. This could for example mean
 * that a user's base identifier is null, whereby it should not be.
 * 
 *
 */
public class UserInformationInvalidException extends RuntimeException {

	public UserInformationInvalidException() {
	}
	
	public UserInformationInvalidException(String errMsg) {
		super(errMsg);
	}
}
