/*
 * Reads an expiration time from an object purely by reflection, so no compile-time type is needed:
 * getExpirationTime, then toDateTimeISO, then getMillis, each looked up by name on the runtime
 * class.
 */
package at.gv.cio.stdportal.storageservice;

import java.lang.reflect.Method;

public class ForeignClassLoaderObjectWrapper {
	
	Object obj;

	public ForeignClassLoaderObjectWrapper(Object obj) {
		this.obj = obj;
	}
	
	public long getExpirationTimeMillis() {
		try {
			Method m = obj.getClass().getMethod("getExpirationTime");
			Object dateTime = m.invoke(obj);
			
			m = dateTime.getClass().getMethod("toDateTimeISO");
			Object dateTimeISO = m.invoke(dateTime);
			
			m = dateTimeISO.getClass().getMethod("getMillis");
			
			return ((Long) m.invoke(dateTimeISO)).longValue();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a null intermediate result, is printed and reported as 0.
		return 0;
	}
}
