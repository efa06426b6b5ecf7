package at.gv.cio.stdportal.common.exceptions;

/**
 * Exception to be thrown by the nopccead auth handler filter if it got the impression that the request has already been handled and responded to.
 * Servlets or Handlers catching this exception may just ignore it and finish their work, website rendering does not have to be bothersome.
 * In general, though, this should not happen. When you get this exception elsewhere than in the nopcead filter, you probably try to break out of a previously executed of flow
 * without actually finishing this flow. Thus, you should depict this flow as explicitly as possible.
 * 
 *
 */
public class RequestAlreadyHandled extends RuntimeException {
	public RequestAlreadyHandled(String message) {
        super(message);
    }

    public RequestAlreadyHandled(Throwable cause) {
        super(cause);
    }

    public RequestAlreadyHandled(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestAlreadyHandled() {
		super();
	}
}
