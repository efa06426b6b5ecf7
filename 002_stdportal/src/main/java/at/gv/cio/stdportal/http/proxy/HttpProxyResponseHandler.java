package at.gv.cio.stdportal.http.proxy;

import java.util.List;
import java.util.Map;

public interface HttpProxyResponseHandler {

	/**
	 * This method might remove headers from the given Map, or might add headers
	 * to it. This call happens before the stream of headers is copied from the
	 * server to the client. Therefore <b>do not modify content-type or
	 * content-length in the map!</b> If the implementing ResponseHandler does
	 * something, it should always do this by looking inside the map for
	 * content-lenght or content-type headers, modify that header, but <b>never
	 * copy xml into the map!!</b> This is not a problem if the response handler
	 * is only used to modify http-headers like cookies or location headers etc.
	 * 
	 * 
	 * @param headers
	 * @return the updated list of headers
	 */
	public Map<String, List<String>> updateResponseHeaders(Map<String, List<String>> headers);

	
	
}
