package at.gv.cio.stdportal.http.proxy;

import java.net.HttpURLConnection;

/**
 * With this interface it is possible to set a http connection handler to a http proxy.
 * This interface may for example implement timeouts on the url connection to the server if the
 * used java servlet container supports connect timeouts!
 *
 */
public interface HttpProxyUrlConnectionHandler {

	public HttpURLConnection createHttpURLConnection(String targetUrl) throws Exception;

}
