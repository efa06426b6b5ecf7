package at.gv.cio.stdportal.http.proxy;

import java.util.regex.Pattern;

public interface HttpProxyHeaderMasker4Server {
	 /**
	 * For some server masking of some information in a header may be necessary
	 * for example for masking the portalBpk. This interface defines this masking
	 * @param headerName
	 * @param headerValue that is send to the server. A null value returns null
	 * @return masked value or the same if nothing has to be masked which the caller 
	 *         wants to use for communication with the server  
	 */
	public String maskHeaderValue(String headerName,String headerValue);
	
	public Pattern[] getMaskingPatterns(); 

}
