package at.gv.cio.stdportal.tools;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides some convenience methods for comparing arrays and objects.
 * When null appears the method returns with an true value when the other object is null or
 * if the other object is an empty string array/Object array.
 * Descend-Method (e.g null.equals("") will never fire a NullPointerException)
 */
public class EqualTool {


	/**
	 * Compares two objects while ensuring that no NullPointerException is thrown. Decides
	 * to compare non comparable Strings as equal if they are null on one side and empty on the
	 * other.
	 * @param o1 object 1
	 * @param o2 object 2
	 * @return true whether both objects are null or both appropriate {@link Object#equals(Object)}.
	 */
	public static boolean isEqual(Object o1, Object o2) {
		if (o1 == o2) {
			return true;
		}

		if (o1== null) {
			if ((o2 instanceof String) && 
				(((String)o2).trim().length() == 0)) {
				// compare as equal as the two strings
				return true;
			}
			else {
				return false;
			}
		}
		if (o2 == null) {
			if ((o1 instanceof String) && 
				(((String)o1).trim().length() == 0)) {
				// compare as equal as the two strings
				return true;
			}
			else {
				return false;
			}
		}
		
		return o1.equals(o2);
	}
	
	
	/**
	 * Compares two byte arrays. 
	 * @param o1
	 * @param o2
	 * @return true whether both arrays are null or both appropriate {@link Object#equals(Object)}
	 */
	public static boolean isEqual(byte[] o1, byte[] o2) {
		if (o1 == o2) {
			return true;
		}

		if ((o1 == null) && (o2.length == 0)) {
			return true;
		}

		if ((o2 == null) && (o1.length == 0)) {
			return true;
		}

		if ((o1 != null) && (o2 != null) && (o1.length == o2.length)) {
			for (int i = 0; i < o1.length; i++) {
				if (o1[i]!=o2[i])
					return false;
			}
			
			return true;
		}
				
		return false;
	}
	

	/**
	 * Compares two byte arrays in constant time.
	 * @param toCompareMaster
	 * @param toCompareSlave
	 * @return true if both arrays have the same length and contents
	 * @throws NullPointerException if one of the arrays is null
	 */
	public static boolean isEqualConstantTime(byte[] toCompareMaster, byte[] toCompareSlave) {
		if(toCompareMaster == null || toCompareSlave == null){
			throw new NullPointerException("Null is not supported for this constant time comparision");
		}
		int nrOfSameEntries = 0;
		int nrOfDifferentEntries=0;
		
		for(int i = 0; i<toCompareMaster.length; i++){
			int curByteMaster = toCompareMaster[i];
			//if necessary init fake slave
			int curByteSlave;
			if(i<toCompareSlave.length){
				curByteSlave = toCompareSlave[i];
			}else{
				curByteSlave = 128; //outside the byte range -128 until 127, so it never matches
			}
			
			if(curByteMaster == curByteSlave){
				nrOfSameEntries++;
			}
			else{ 
				nrOfDifferentEntries++;
			}
		}
		
		return nrOfSameEntries==toCompareSlave.length & nrOfDifferentEntries==0;
		
	}
	

	/**
	 * Compares two String arrays.
	 * This methods sorts the Strings prior calling the equals method.
	 * @param obj1 String array 1
	 * @param obj2 String array 2
	 * @return true whether both arrays are null or sorted arrays are equal.
	 */
	public static boolean isEqual(String[] obj1, String[] obj2) {
		if (obj1 == obj2) {
			return true;
		}

		if ((obj1 == null) && (obj2.length == 0)) {
			return true;
		}

		if ((obj2 == null) && (obj1.length == 0)) {
			return true;
		}
		
		if ((obj1 != null) && (obj2 != null) && (obj1.length == obj2.length)) {
			String[] o1 = new String[obj1.length];
			String[] o2 = new String[obj2.length];

			for (int idx=0;idx<obj1.length;idx++) {
				o1[idx] = obj1[idx];
				o2[idx] = obj2[idx];
			}
			
			Arrays.sort(o1, Comparator.nullsFirst(Comparator.naturalOrder()));
			Arrays.sort(o2, Comparator.nullsFirst(Comparator.naturalOrder()));
			
			for (int i = 0; i < o1.length; i++) {
				if (o1[i] == null) {
					if (o2[i] != null)
						return false;
				} else {
					if (!o1[i].equals(o2[i]))
						return false;
				}
			}
			
			return true;
		}
		
		return false;
	}

	/**
	 * Compares two Object arrays.
	 * This methods sorts the objects prior calling the equals method if they are Comparable.
	 * @param obj1 Object array 1
	 * @param obj2 Object array 2
	 * @return true whether both arrays are null or sorted arrays are equal.
	 */
	public static boolean isEqual(Object[] obj1, Object[] obj2) {
		if (obj1 == obj2) {
			return true;
		}

		if ((obj1 == null) && (obj2.length == 0)) {
			return true;
		}

		if ((obj2 == null) && (obj1.length == 0)) {
			return true;
		}
		
		if ((obj1 != null) && (obj2 != null) && (obj1.length == obj2.length)) {
			Object[] o1 = new Object[obj1.length];
			Object[] o2 = new Object[obj2.length];

			for (int idx=0;idx<obj1.length;idx++) {
				o1[idx] = obj1[idx];
				o2[idx] = obj2[idx];
			}
			
			// sort in case array is of Comparable objects
			if (o1.length > 0 )
				if (o1[0] instanceof Comparable) {
					Arrays.sort(o1, Comparator.nullsFirst((Comparator) Comparator.naturalOrder()));
					Arrays.sort(o2, Comparator.nullsFirst((Comparator) Comparator.naturalOrder()));
				}
			
			for (int i = 0; i < o1.length; i++) {
				if (o1[i] == null) {
					if (o2[i] != null)
						return false;
				} else {
					if (!o1[i].equals(o2[i]))
						return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * checks if all objects in the list are equal.
	 * this form of checking equality is only working for objects where the equals and hashcode (if necessary) are correctly implemented.
	 * 
	 * if the list is empty or null false will be returned. hence the equality of all objects in the list cannot be evaluated.
	 * @param list the list of objects to be tested.
	 * @return true if all object are equal, false if at least one entry is different or the list is empty.
	 */
	public static <E> boolean areAllEntriesEqual(List<E> list){
		if(list == null || list.size() == 0){
			return false;
		}
		Iterator<E> i = list.iterator();
		E toCompare = i.next();
		while(i.hasNext()){
			E cur = i.next();
			if(!EqualTool.isEqual(toCompare, cur)){
				return false;
			}
		}
		return true;
	}
	
}
