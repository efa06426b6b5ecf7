/*
 * Static helpers for String and generic arrays: searching with null tolerance or case-insensitive
 * matching, concatenating, merging without repeats, dropping nulls or empty strings, intersecting
 * and appending. Each method builds a new array or list and leaves its inputs unchanged. Methods
 * without a null check throw NullPointerException on a null array. Those that call methods on
 * elements also throw on a null element.
 */
package at.gv.cio.stdportal.tools;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class ArrayTools {

  /**
   * Failsave and short isInArray-Replacement:
   * 
   *   1. Array to list
   *   2. check list contains failsave 
   */
  public static final <T> boolean nullSaveContains(T[] array, T value) {    
    // A null array becomes an empty one, so the result is false, and a null value matches a null
    // element.
    List<Object> theList = Arrays.asList(ArrayUtils.nullToEmpty(array));
    return theList.contains(value);
  }

  public static int indexOf(Object part, Object[] array) {
    if (array == null) {
      return -1;
    }
    for (int i = 0; i < array.length; i++) {
      if(EqualTool.isEqual(part, array[i])) {
        return i;
      }
    }
    return -1;
  }
  
  public static int indexOfCaseIgnore(String[] itemsToSearch,  String[] stringArray) {
    if( stringArray == null || itemsToSearch == null ) {
      return -1;
    }
    // The outer loop runs over stringArray, so the earliest position matching any search item
    // wins: items {"b","a"} against {"A","B"} give 0.
    for (int i = 0; i< stringArray.length; i++) {
      for (int j=0; j< itemsToSearch.length; j++) {
        String searchString = itemsToSearch[j];   
        if( StringTools.isCaseIgnoreEqual(searchString, stringArray[i]) ) {
          return i;
        }
      }
    }
    return -1;
  }
  
  public static String[] addTwoArrays(String[] ArrayA,String[] ArrayB) {
		int lengthA = ArrayA.length;
		int lengthB = ArrayB.length;

		String[]twoArrays=new String[lengthA+lengthB];

		int i=0;
		for (int j=0; j<lengthA; j++) {
			twoArrays[i++]=ArrayA[j];
		}
		for (int k=0; k<lengthB; k++) {
			twoArrays[i++]=ArrayB[k];
		}

		return twoArrays;
	}
  
  public static String[] objectListToStringArray(List<String> list) {
    String[] array = new String[list.size()];
    for(int k = 0; k < array.length; k++) {
      array[k] = list.get(k);
    }
    return array;
  }
  
  public static String[] stringArrayToLowerCase(String[] ArrayA) {
		int lengthA = ArrayA.length;

		String[]newArray=new String[lengthA];

		for (int j=0; j<lengthA; j++) {
			newArray[j]=ArrayA[j].toLowerCase();
		}
		return newArray;
	}

	public static String[] addTwoArraysWithoutDublicates(String[] ArrayA,String[] ArrayB, boolean caseIgnore) {

		List<String> l = new ArrayList<String>();
		// All of A is kept, including its own repeats. An element of B is added only if no element
		// of A matches it, so repeats within B are all added. Example: A {"x"} and B {"X","y","y"}
		// with caseIgnore give {"x","y","y"}.
		l.addAll(Arrays.asList(ArrayA));
		
		for (String valueB : ArrayB) {
		  boolean differ = true;
		  for (String valueA : ArrayA) {
		    if( caseIgnore ) {
		      if( valueB.equalsIgnoreCase(valueA) ) {
		    	differ = false;
		      }
		    } else {
		      if( valueB.equals(valueA) ) {
		    	differ = false;
		      }
		    }
		  }
		  if( differ ) {
		    l.add(valueB);
		  }
		}
		String[] a = l.toArray( new String[0]);

		return a;
	}
  
  public static <T> T[] removeNullObjects(T[] array) {
    List<T> objects = new LinkedList<T>();
    for (T object : array) {
      if (object != null) {
        objects.add(object);
      }
    }
    // A zero-length copy of the input makes the result the same runtime array type as the input.
    return objects.toArray(Arrays.copyOf(array, 0));
  }
  
  public static String[] removeEmptyStrings(String[] array) {
    List<String> strings = new LinkedList<String>();
    for (String string : array) {
      if (string != null && !string.isEmpty()) {
        strings.add(string);
      }
    }
    return strings.toArray(new String[0]); 
  }
  
  /**
   * @return true if contains a Array a not empty string
   */
  public static boolean containsANotEmptyString(String[] array) {
    if( array == null ) {
      return false;
    }
    for (String string : array) {
      if (string != null && !string.isEmpty()) {
        return true;
      }
    }
    return false; 
  }



  /**
   * Return the elements, which are contained in the both Array a and b (the intersection between A or B)
   */
  public static String[] intersection(String[] a, String[] b) {
    List<String> list = new ArrayList<String>();
    for (String str : a) {
      for (String str2 : b) {
        // Every matching pair adds an entry, so a {"x","x"} and b {"x"} give {"x","x"}.
        if (str.equals(str2)) {
          list.add(str);
        }
      }
    }
    return list.toArray(new String[0]);
  }

  /**
   * Return the elements of the array, which are starting with the Statement search
   */
  public static String[] startsWith(String search, String[] array) { 
    List<String> list = new ArrayList<String>();
    for (String str : array) {
      if( str.startsWith(search)) {
        list.add(str);
      }
    }
    return list.toArray(new String[0]);
  }
  
  /**
   * add itemToAdd at the end of an array
   */

  public static <T> T[] addItemToArray(T[] array, T itemToAdd) {
    
    ArrayList<T> list = array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    list.add(itemToAdd);
    // The component type comes from itemToAdd's class, so itemToAdd must not be null. With an
    // Integer item the result is an Integer[].
    @SuppressWarnings("unchecked")
    T[] rV = list.toArray((T[])Array.newInstance(itemToAdd.getClass(), list.size() ));
    
    return rV;
  }  
}
