/*
 * Reads and writes JavaBean-style properties by name through reflection, and tests whether a class
 * or any of its supertypes has a given fully qualified name. getGetterFor and getSetterFor scan
 * the public methods case-insensitively and return the first match. getByPropertyName,
 * setByPropertyName and getStringValueForProperty build on those lookups and differ only in how
 * they treat a missing accessor. getReadablePropertyNames derives property names from no-argument
 * get/is methods.
 */
package at.gv.cio.stdportal.tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionTools {
	
	/**
	 * Recurses through the type itself, then its superclass chain, then each directly declared
	 * interface and that interface's superinterfaces, comparing fully qualified names; e.g.
	 * ArrayList with "java.util.Collection" matches through List.
	 */
	public static boolean doesImplementTypeByClassName(final Class<?> type, final String typeName) {
		if (type.getName().equals(typeName)) {
			return true;
		}
		if (type.getSuperclass()!=null && doesImplementTypeByClassName(type.getSuperclass(), typeName)) {
			return true;
		}
		if (type.getInterfaces()!=null) {
			for(Class<?> interfaceType : type.getInterfaces()) {
				if (doesImplementTypeByClassName(interfaceType, typeName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Inherited public methods count too, so getClass adds "class"; a property with both getX and
	 * isX appears twice, and the order follows getMethods.
	 */
	public static List<String> getReadablePropertyNames(Object o) {
		List<String> result = new ArrayList<String>();
		if (o==null) {
			return new ArrayList<String>();
		}
		Method[] methods = o.getClass().getMethods();
		for(Method m : methods) {
			if (m.getParameterTypes()==null || m.getParameterTypes().length==0) {
				
				if (m.getName().startsWith("get") && m.getName().length()>3) {
					// The fourth character is lowercased and the rest kept, so "getFooBar" gives
					// "fooBar".
					result.add(Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4));
				}
				if (m.getName().startsWith("is") && m.getName().length()>2) {
					result.add(Character.toLowerCase(m.getName().charAt(2)) + m.getName().substring(3));
				}
			}
		}
		return result;
	}
	
	/**
	 * Unlike getByPropertyName, a missing getter raises an exception here; a null value returns
	 * null, arrays go through StringTools.toString, and any invocation failure is wrapped in a
	 * RuntimeException.
	 */
	public static String getStringValueForProperty(Object o, String propertyName) {
		final Method getter = getGetterFor(o, propertyName);
		if (getter==null)  {
			throw new RuntimeException("Did not find a getter for the property " + propertyName);
		}
		try {
			Object returned = getter.invoke(o);
			if (returned==null) {
				return null;
			}
			if (returned.getClass().isArray()) {
				return StringTools.toString((Object[]) returned);
			} else {
				return returned.toString();
			}
			
		} catch(Exception e) {
			throw new RuntimeException("Can not find getter for property "+ propertyName +"!",e);
		}
	}
	
	
	public static Object getByPropertyName(Object o, String propertyName) throws Exception {
		
		Method getter = getGetterFor(o, propertyName);
		if (getter==null) {
			// A null result therefore means either that there is no getter or that the getter
			// returned null.
			return null;
		}
		return getter.invoke(o);
	}
	
	
	

	public static void setByPropertyName(Object o, String propertyName, Object newValue) throws Exception {
		
		Method setter = getSetterFor(o, propertyName);
		if (setter==null) {
			// A missing setter makes the call a silent no-op.
			return;
		}
		setter.invoke(o, newValue);
	}
	
	
	public static Method getGetterFor(Object o, String propertyName) {
		if (o==null || propertyName==null) {
			return null;
		}
        Method[] methods = o.getClass().getMethods();
		// Lowercasing both sides makes the match case-insensitive, so "fooBar" and "FOOBAR" both
		// find getFooBar or isFooBar; if both exist, getMethods order decides which is returned.
		String lcPropertyName = propertyName.toLowerCase();
        for(Method m : methods) {
        	if (m.getParameterTypes()==null || m.getParameterTypes().length==0) {
	        	String lcMethodName = m.getName().toLowerCase();
	        	if (lcMethodName.equals("get"+ lcPropertyName)
	        	    || lcMethodName.equals("is"+ lcPropertyName)){		        	
	        		return m;
	        	}	
        	}
        }
        return null;    	
 	}
	
	public static Method getSetterFor(Object o, String propertyName) {
		if (o==null || propertyName==null) {
			return null;
		}
        Method[] methods = o.getClass().getMethods();
		String lcPropertyName = propertyName.toLowerCase();
        for(Method m : methods) {
        	// Only one-parameter methods qualify; among overloaded setters the first in getMethods
        	// order wins, and a value of the wrong type fails later when setByPropertyName invokes
        	// it.
        	if (m.getParameterTypes()!=null && m.getParameterTypes().length==1) {
	        	String lcMethodName = m.getName().toLowerCase();
	        	if (lcMethodName.equals("set"+ lcPropertyName)) {		        	
	        		return m;
	        	}	
        	}
        }
        return null;    	
 	}
	
	

}
