/*
 * Pairs an HttpHeader with an integer priority and exposes the header's name and value directly;
 * both fields are set only in the constructor and have no setters.
 */
package at.gv.cio.stdportal.http.proxy;

import java.io.Serializable;

/**
 * This is a wrapper for HttpHeader which contains a priority.
 *
 */
public final class HttpHeaderWithPriority implements Serializable{
	private HttpHeader httpHeader;
	private int priority;
	
	public HttpHeaderWithPriority(HttpHeader httpHeader, int priority) {
		super();
		this.httpHeader = httpHeader;
		this.priority = priority;
	}

	public HttpHeader getHttpHeader() {
		return httpHeader;
	}

	public int getPriority() {
		return priority;
	}
	
	public String getName(){
		return getHttpHeader().getName();
	}
	
	public String getValue(){
		return getHttpHeader().getValue();
	}
	
}
