/*
 * An HTTP header whose name comes from a portal attribute definition instance, which it keeps. The
 * comparator orders headers by the instance's sequence number, ascending, with nulls placed after
 * all non-null headers.
 */
package at.gv.cio.stdportal.http.proxy;

import at.gv.cio.stdportal.tools.pvp.PortalAttributeDefinitionInstance;

import java.util.Comparator;

public class HttpHeaderPadi extends HttpHeader {
	public static final Comparator<HttpHeaderPadi> SEQUENCE_NUMBER_COMPERATOR = new Comparator<HttpHeaderPadi>() {

		@Override
		public int compare(HttpHeaderPadi o1, HttpHeaderPadi o2) {
			if (o1==null && o2==null)  return 0;
			if (o1==null)  return 1; 
			if (o2==null)  return -1; 
			
			// Negative when o1 has the smaller number, e.g. 3 and 5 give -2, so o1 sorts first.
			return o1.getSequenceNumber() - o2.getSequenceNumber();
		}};

	private PortalAttributeDefinitionInstance portalAttributeDefinitionInstance;
	
	public HttpHeaderPadi(PortalAttributeDefinitionInstance padi,String value) {
		super(padi.getHttpHeaderName(), value);
		this.portalAttributeDefinitionInstance = padi;
	}

	public PortalAttributeDefinitionInstance getPortalAttributeDefinitionInstance() {
		return portalAttributeDefinitionInstance;
	}

	public int getSequenceNumber() {
		return getPortalAttributeDefinitionInstance().getSequenceNumber();
				
	}

}
