package at.gv.cio.stdportal.tools;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * String Tools
 */
public class StringTools {
	
	/**
	 * Decodes base64-encoded string content into a byte buffer
	 * @param s
	 * @return a byte buffer
	 */
	public static byte[] decodeBase64ToBytes(String s) {
		return Base64.getDecoder().decode(getBytes(s));
	}

	public static byte[] decodeMimeBase64ToBytes(String s) {
		// The MIME decoder skips line separators and other characters outside the alphabet, where
		// the strict decoder above throws IllegalArgumentException.
		return Base64.getMimeDecoder().decode(getBytes(s));
	}
	
	/**
	 * Decodes string as base64
	 * @param s
	 * @return
	 */
	public static String decodeBase64(String s) {
		return new String(decodeBase64ToBytes(s), StandardCharsets.UTF_8);
	}
	
	
	/**
	 * Encodes string content to base64-encoded string content
	 * @param s
	 * @return
	 */
	public static String encodeBase64(String s) {
		return Base64.getEncoder().encodeToString(getBytes(s));
	}
	
	private static byte[] getBytes(String s) {
		// Always UTF-8, independent of the platform default charset.
		return s.getBytes(StandardCharsets.UTF_8);
	}
	
	/**
	 * Encodes binary content to base64-encoded string content
	 * @param b
	 * @return
	 */
	public static String encodeBase64(byte[] b) {
		Base64.getEncoder().encodeToString(b);
		return new String(Base64.getEncoder().encode(b), StandardCharsets.UTF_8);
	}
		
	/**
	 * Alphabetical ordering of strings, supports null strings
	 */
	public static int compare(String s1, String s2) {
		// When the strings are not equal under this check, null sorts before any non-null string.
		if (EqualTool.isEqual(s1, s2)) {
			return 0;
			
		} else if (s1 == null) {
			return -1;
			
		} else if (s2 == null) {
			return 1;
			
		} else {
			return s1.compareTo(s2);
		}
	}
	
	
	/**
	 * Compares two strings ignoring case, with respect to <code>null</code>.
	 * It will first check if the given <code>s1</code> is the same object as the given <code>s2</code>.
	 * If they are not, only then will it be compared by means of {@link String#equalsIgnoreCase(String)}.
	 * 
	 * @param s1 A {@link String} or <code>null</code>.
	 * @param s2 Another {@link String} or <code>null</code>.
	 * @return A boolean that is <code>true</code> if either 
	 * <ul>
	 * <li> <code>s1</code> and <code>s2</code> are the same, or</li>
	 * <li> <code>s1</code> and <code>s2</code> are <code>null</code>, or</li>
	 * <li> <code>s1</code> and <code>s2</code> are equal ignoring case, or</li>
	 * <li> <code>s1</code> is <code>null</code> and <code>s2</code> is empty.</li>
	 * </ul>
	 * The method will return <code>false</code> if none of the above conditions is met.
	 */
	public static boolean isCaseIgnoreEqual(String s1, String s2) {
		if (s1 == s2) {
			/* 
			 * Same object or both null.
			 * 
			 * There is no need to compare further.
			 * */
			return true;
		} else if (s1 == null ) {
			// Whitespace-only s2 matches a null s1, but not the other way round: s1 "" with s2
			// null reaches equalsIgnoreCase and gives false.
			if (s2.trim().length() == 0) {
				/* s2 is empty, maps to s1. */
				return true;
			}
			/* s1 does not equal s2. */
			return false;
		} else {
			/* 
			 * No other condition is met; simply compare ignoring case.
			 * */
			return s1.equalsIgnoreCase(s2);
		}
	}
	
	/**
	 * Replaces any newlines with spaces.
	 * 
	 * @param original The {@link String} that is to be stripped of newlines.
	 * @return The {@link String} with any newlines replaced by a space. 
	 */
	public static String replaceAllNewlines(String original) {
		// Each character is replaced on its own, so "\r\n" becomes two spaces.
		return original.replaceAll("[\n\r\f]", " ");
	}
	
	
	/**
	 * Trim this string, but allow null.
	 * 
	 * @param toTrim String to trim, or null.
	 * @return Trimmed string, or null.
	 */
	public static String trim(String toTrim) {
		if (toTrim == null) {
			return null;
		}
		
		return toTrim.trim();
	}

	/**
	 * Method makes a string out of the specified list of objects, 
	 * whereby a , is placed between the objects.
	 * The method calls the <code>toString()</code> Method
	 * on every object of the List.
	 * 
	 * @param list the List object containing objects
	 * @return string represnting the list object
	 */
	public static String toString(List<? extends Object>  list) {
		return toString(list, ",");
	}
	
	/**
	 * Method makes a string out of the specified list of objects, 
	 * whereby a <code>delimiter</code> is placed between the objects.
	 * The method calls the <code>toString()</code> Method
	 * on every object of the List.
	 * 
	 * @param list the List object containing objects
	 * @return string represnting the list object
	 */
	public static String toString(List<? extends Object> list, String delimiter) {
		if (list == null || list.size() == 0) {
			return "";
		} else {
			StringBuffer rV = new StringBuffer();
			boolean first = true;
			for (Object o : list) {
				if (first) {
					first = false;
				} else {
					rV.append(delimiter);
				}
				// Elements must be non-null here, unlike the array version, which writes "null".
				rV.append(o.toString());
			}
			return rV.toString();
		}
	}
	
	/**
	 * Method makes a string out of the specified map with objects, 
	 * whereby an <code>=</code> is placed between key and value-Objects.
	 * The method calls the <code>toString()</code> Method
	 * on every object of the Key+Map entries
	 * 
	 * @param m the Map object containing objects
	 * @return string represnting the map
	 */
	public static String toString(Map<? extends Object, ? extends Object> m) {
		return toString(m, "=", ",");
	}
	
	/**
	 * Method makes a string out of the specified map with objects, 
	 * whereby a <code>keyToValueSeperator</code> is placed between key and value-Objects.
	 * The method calls the <code>toString()</code> Method
	 * on every object of the Key+Map entries
	 * 
	 * @param m the Map object containing objects
	 * @return string represnting the map
	 */
	public static String toString(Map<? extends Object, ? extends Object> m, String keyToValueSeperator, String keyValuePairSeperator) {
		StringBuilder sb = new StringBuilder();
		// A null map gives "null", while a null list or array gives "".
		if (m == null) {
			return "null";
			
		} else {
			List<Object> sortedKeys = new ArrayList<Object>(m.keySet());
			// Sorting makes the output independent of the map's iteration order; every value must
			// be non-null.
			Collections.sort(sortedKeys, ToStringComparator.INSTANCE);
			boolean first = true;
			for (Object curKey : sortedKeys) {
				if (first) {
					first = false;
				} else {
					sb.append(keyValuePairSeperator);
				}
				sb.append(curKey.toString()).append(keyToValueSeperator).append(m.get(curKey).toString());
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Method makes a string out of the specified array of objects, 
	 * whereby a <code>,</code> is placed between the objects.
	 * The method calls the <code>toString()</code> Method
	 * on every object of the array.
	 * 
	 * @param array the array containing objects
	 * @return string represnting the array
	 */
	public static String toString(Object[] array) {
		return toString(array, ",");
	}
	
	/**
	 * Method makes a string out of the specified array of objects, 
	 * whereby a <code>delimiter</code> is placed between the objects.
	 * The method calls the <code>toString()</code> Method
	 * on every object of the array.
	 * 
	 * @param array the array containing objects
	 * @return string represnting the array
	 */
	public static String toString(Object[] array, String delimiter) {
		if (array == null || array.length == 0) {
			return "";
		} else {
			StringBuffer sb = new StringBuffer();
			boolean first = true;
			for (int i = 0 ; i < array.length ; i++) {
				if (first) {
					first = false;
				} else {
					sb.append(delimiter);
				}
				sb.append(array[i] == null ? "null" : array[i].toString());
			}
			return sb.toString();
		}
	}
	
	/**
	 * 
	 * @return the default encoding of this JVM
	 */
	public static String getDefaultEncoding() {
		return System.getProperty("file.encoding");
	}
	
	/**
	 * Tests whether a string is empty. That is, if it is either <code>null</code>, 
	 * or if it contains only whitespace characters.
	 * @param string The string to be tested for emptiness. 
	 * @return <code>true</code> if the string <code>s</code> is either null or
	 * contains only whitespace characters.
	 */
	public static boolean isEmpty(String string) {
		// Whitespace here is what String.trim removes, that is every char up to U+0020.
		if (string == null || string.trim().length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tests whether a string is empty. That is, if it is not <code>null</code>, 
	 * and if it contains non-whitespace characters.
	 * @param string The string to be tested for non-emptiness.
	 * @return <code>true</code> if the string <code>s</code> is not <code>null</code> and
	 * contains non-whitespace characters.
	 */
	public static boolean notEmpty(String string) {
		return !isEmpty(string);
	}
	
	/**
	 * This method checks if both of the given string arrays have the same content,
	 * regardless of order. Both arrays are sorted in place.
	 * 
	 * @param obj1
	 *            Any string array.
	 * @param obj2
	 *            Another string array.
	 * @return <code>true</code> if both are <code>null</code> or contain equal strings.
	 *         <code>false</code> otherwise.
	 */
	public static boolean hasSameContent(String[] obj1, String[] obj2) {
		if (obj1 == null && obj2 == null)
			return true;
		if (obj1 == null || obj2 == null)
			return false;
		if (obj1.length != obj2.length)
			return false;
		// Sorts the caller's arrays in place and needs non-null elements. Duplicates count, so
		// ["a","a","b"] and ["a","b","b"] differ.
		Arrays.sort(obj1);
		Arrays.sort(obj2);
		for (int i = 0; i < obj1.length; i++)
			if (!obj1[i].equals(obj2[i]))
				return false;
		
		return true;
	}
	
	
	/**
	 * Not implemented; always returns <code>null</code>.
	 * 
	 * @param string
	 * @param delimiter
	 * @param escapeChars
	 * @return
	 */
	public static List splitRespectingEscapeChars(String string, String delimiter, String escapeChars) {
		return null;
	 }  
	
	/**
	 * Splits the given string according to the entryDelimiter, the escape character decides, if the delmiter was 
	 * escaped with the escape character and just belongs to the string
	 * 
	 * @param source : The string to split
	 * @param entryDelimiter : this string must not be empty
	 * @param escape : the escape character to escare the entryDelimiter
	 * @return a list of strings with the entries from source where they were delimiter characters
	 */
	public static List escapeableSplit(String source, String entryDelimiter, char escape) {
		// The escape character stays in the entry. Example: source a\,b,c with "," and '\' gives
		// [a\,b, c]. An empty source gives [""], and a trailing delimiter adds a final "". An
		// empty delimiter is found at 0 on every pass, so the loop would not end.
		List output = new ArrayList();
		String sourceRest=source;
		
		int delPos=sourceRest.indexOf(entryDelimiter);
		while(delPos!=-1) {
			
			// check if there is no leading escape character 
			if (delPos!=0 && sourceRest.charAt(delPos-1)==escape) {
				// Searches past the escaped delimiter without cutting, so the escaped text stays
				// in the current entry.
				delPos=sourceRest.indexOf(entryDelimiter,delPos+1);
				continue;
			}
			output.add(sourceRest.substring(0,delPos));
			sourceRest=sourceRest.substring(delPos+entryDelimiter.length());
			delPos=sourceRest.indexOf(entryDelimiter);
		}
		
		output.add(sourceRest);
				
		return output;
	}
	
	/**
	 * Pads the source string until size caracters with repeating sample characters. 
	 * 
	 * @param source
	 * @param sample
	 * @param size
	 * @return
	 */
	public static String padStringEnd(String source, String sample, int size) {
		int sourceSize = source.length();
		StringBuffer buffer = new StringBuffer(source);
		if (sourceSize < size) {
			// Appends one more sample than needed and cuts afterwards. Example: "ab", sample "xy",
			// size 7 gives 5/2+1 = 3 appends, "abxyxyxy", cut to "abxyxyx". The sample must not be
			// empty.
			int count = (size - sourceSize) / sample.length() + 1;
			for (int i = 0; i < count; i++) {
				buffer.append(sample);
			}
		}
		// Also cuts a source that is already longer than size down to size.
		return buffer.substring(0, size);
	}
	
}
