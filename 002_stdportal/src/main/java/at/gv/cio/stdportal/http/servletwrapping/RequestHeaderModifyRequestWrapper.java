/*
 * Copies each request header into a mutable map at construction, keyed by lower-cased name.
 * Lookups are therefore case-insensitive, and addHeader can replace or add headers that later
 * getHeader calls will see. The overridden header getters read only this copy, not the wrapped
 * request.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class RequestHeaderModifyRequestWrapper extends HttpServletRequestWrapper {
	
	private Map<String, List<String>> headers = new HashMap<String, List<String>>();
	
	
	public RequestHeaderModifyRequestWrapper(HttpServletRequest request) {
		super(request);
		init();
	}
	
	protected void init() {
    Enumeration<String> headerNames = super.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			 String headerName = headerNames.nextElement();
			 Enumeration<String> values = super.getHeaders(headerName);
			 List<String> lvalues = new ArrayList<String>();
			 while (values.hasMoreElements()) {
				 lvalues.add(
				     values.nextElement());
			 }
			 // Names that differ only in case collapse into one key, and the later list replaces
			 // the earlier one.
			 headers.put(headerName.toLowerCase(), lvalues);
		}
	}
		
	@Override
	public String getHeader(String name) 
	{
	  List<String> value = headers.get(name.toLowerCase());

		if (value == null) {
			return null;
		} else {
			// Returns only the first value, so a header sent with values a and b gives a.
			return value.get(0); 
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Enumeration getHeaderNames() {
	  // Names come back lower-cased, not as the client sent them.
	  return Collections.enumeration(headers.keySet());
	}

	@Override
	public Enumeration getHeaders(String name) {
	  List<String> value = headers.get(name.toLowerCase());
		
		if (value == null) {
			return null;
		} else {
			return Collections.enumeration(value); 
		}
	}

	@Override
	public int getIntHeader(String name) {
	  List<String> value = headers.get(name.toLowerCase());
		if (value == null) {
			return -1;
		}
		// An absent header gives -1; a non-numeric first value throws NumberFormatException.
		return Integer.parseInt(value.get(0));
	}
	
	
	/**
	 * Replaces all existing values for that name, whatever its case.
	 */
	public void addHeader(String name, List<String> value) {
		headers.put(name.toLowerCase(), value);
	}


}
