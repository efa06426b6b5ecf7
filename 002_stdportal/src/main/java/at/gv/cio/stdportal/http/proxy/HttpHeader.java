/*
 * Holds one HTTP header: the name is fixed at construction, while setValue may replace the value
 * afterwards; neither is checked for null.
 */
package at.gv.cio.stdportal.http.proxy;

import java.io.Serializable;

/**
 * A HTTP header: its name and value.
 */
public class HttpHeader implements Serializable {

	private final String name;
	private String value;

	public HttpHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
