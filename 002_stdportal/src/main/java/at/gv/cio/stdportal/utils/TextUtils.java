package at.gv.cio.stdportal.utils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

/**
 * This class provides static functions to ease the usage of
 * commonly used functions working with text.
 *
 */
public final class TextUtils 
{
	public static final String lineSeparator 				= System.getProperty("line.separator");
	private static final String accentTable =  
	   "AAAAAAACEEEEIIIIDNOOOOO\u00d7\u00d8UUUUYI\u00dfaaaaaaaceeeeiiii"+
	   "\u00f0nooooo\u00f7\u00f8uuuuy\u00feyAaAaAaCcCcCcCcDdDdEeEeEeEe"+
	   "EeGgGgGgGgHhHhIiIiIiIiIiJjJjKkkLlLlLlLlLlNnNnNnnNnOoOoOoOoRrRr"+
	   "RrSsSsSsSsTtTtTtUuUuUuUuUuUuWwYyYZzZzZzF";
	
	/**
	 * This class provides only static functions.
	 */
	private TextUtils()
	{
		
	}
	
	/**
	 * Converts the given string to an string representation starting with
	 * small letters but words starting with capital letters.
	 * Be careful: all letters within words are converted to small letters!!!
	 * 
	 * Example: "This is an TeSt." => "This Is An Test."
	 * 
	 * 
	 * @param input the string to convert
	 * @return the converted string
	 */
	public static String capitalize(String input)
	{
		boolean capitalizeNext = true;
		char[] output = new char[input.length()];
		
		for(int index=0;index<input.length();index++)
		{
			char ch = input.charAt(index);
			if (capitalizeNext)
			{
				output[index] = Character.toUpperCase(ch);
			}else
			{
				output[index] = Character.toLowerCase(ch);
			}
			capitalizeNext = Character.isSpaceChar(ch);
		}
		return new String(output);
	}
	/**
	 * Generates a new string containing only spaces.
	 * 
	 * @param length of the string
	 * @return new created string (null, if length is negativ
	 */
	public static String createEmptyStr(int length)
	{
		if(0 > length)
		{
			return null;
		}
		String result = "";
		for(int i=0;i<length;i++)
		{
			result += " ";
		}
		return result;
	}
	
	/**
	 * Emphasizes the given key found in the input by surrounding it with the given tags.
	 * 
	 * @param input
	 * @param key
	 * @param openTag the tag to open the region to emphasize
	 * @param closeTag the tag to close the region to emphasize
	 * @param caseSensitive set to true if the key should be emphasized case sensitive
	 * @return a new string - if the key was found the emphasized string, else the input
	 * 		string equal to value
	 */
	public static String emphasizeHTML(String input,String key, String openTag, String closeTag, boolean caseSensitive)
	{
		if(caseSensitive)
		{
			String phase1 = replace(input, key, openTag+key);
			String phase2 = replace(phase1, key, key+closeTag);
			
			return phase2;
		}else
		{
			int[] indexes = indexOfIgnoreCaseAll(input, key);
			if(null != indexes && 0 < indexes.length)
			{
				int keyLength = key.length();
				StringBuffer output = new StringBuffer(input);
				for(int i=indexes.length-1;0<=i;i--)
				{
					int index = indexes[i];
					output.insert(index+keyLength, closeTag);
					output.insert(index, openTag);
				}
				return output.toString();
			}else
			{
				return input;
			}
		}
	}
	
	/**
	 * Returns the boolean representation for the given value. The value is true if the value starts
	 * (ignore case!!!) with one of the following:
	 * <ul>
	 *   <li>y (yes in different languages)</li>
	 *   <li>j (ja (yes in german))</li>
	 *   <li>t (true)</li>
	 *   <li>a (affirmative)</li>
	 *   <li>+ (positive)</li>
	 *   <li>1 (yes)</li>
	 * </ul>
	 * 
	 * CAUTION: It is not possible to decide whether the value is real true or false because
	 *          there are languages beginning with different chars representing their auffirmative
	 *          statements. Therefor non of the above mentioned statments means false!! 
	 * 
	 * @param value the string to test
	 * @return true if String value = "yes"/"ja"/"1"
	 * 			or starting with "+"/"t"/"a"
	 */
	public static boolean getBooleanFromString(String value)
	{
		if(null == value)
		{
			return false;
		}
		
		String tmpVal = value.trim().toLowerCase();
		if (tmpVal.startsWith("y")
		 || tmpVal.startsWith("t")
		 || tmpVal.startsWith("+")
		 || tmpVal.startsWith("1")
		 || tmpVal.startsWith("a")
		 || tmpVal.startsWith("j"))
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * Returns the boolean representation for the given value (trimmed, ignore case!!!).
	 * The value is true if it
	 * <ul>
	 *   <li>equals true</li>
	 *   <li>equals t</li>
	 *   <li>equals 1</li>
	 *   <li>starts with y (yes in different languages)</li>
	 *   <li>starts with + (positive)</li>
	 * </ul>
	 * 
	 * and false if it
	 * <ul>
	 *   <li>equals false</li>
	 *   <li>equals f</li>
	 *   <li>equals 0</li>
	 *   <li>starts with n (no in different languages, nein in german)</li>
	 *   <li>starts with - (negative)</li>
	 * </ul>
	 * 
	 * If another sequence or null is given an exception will be thrown!
	 * 
	 * @param value the string to test
	 * @return true or false according to the lists above
	 * @throws IllegalArgumentException if the string cannot be mapped to a boolean
	 */
	public static boolean getBooleanFromStringSafe(String value) throws IllegalArgumentException
	{
		if(null != value)
		{
			String lower = value.trim().toLowerCase();
			if("t".equals(lower) || "true".equals(lower) || "1".equals(lower) || lower.startsWith("y") || lower.startsWith("+"))
			{
				return true;
			}else if("f".equals(lower) || "false".equals(lower) || "0".equals(lower) || lower.startsWith("n") || lower.startsWith("-"))
			{
				return false;
			}
		}
		throw new IllegalArgumentException();
	}
	
	/**
	 * Returns the short (without package names) name of the given class. 
	 * 
	 * @param clazz The given class
	 * @return The short name of the given class (null, if clazz is null)
	 */
	public static String getClassShortName(Class clazz)
	{
		if(null == clazz)
		{
			return null;
		}
		String classFullName = clazz.getName();
		String classShortName;
		if((-1) == classFullName.indexOf("."))
		{
			classShortName = classFullName;
		}else
		{
			classShortName = classFullName.substring(1+classFullName.lastIndexOf("."), classFullName.length());
		}
		return classShortName;
	}

	/**
	 * Searches within a given buffer for a substring and returns the index of the found substring.
	 * 
	 * @param key 	Array of bytes to search for
	 * @param buffer Main array of bytes, which is searched for the substring
	 * @return The index of the substring found or -1, if no substring could be found
	 */
	public static int getIndexOf(byte [] key, byte [] buffer)
	{
		// both arrays are decoded as ISO-8859-1, one char per byte, so the index is the byte index
		return (new String(buffer, StandardCharsets.ISO_8859_1)).indexOf((new String(key, StandardCharsets.ISO_8859_1)));
	}
	
	/**
	 * Searches for the parameter-indicators within the given message. Each
	 * parameter will replace all its parameter indicators within the message.
	 * If no Parameter is given (params null or empty), a RuntimeException is thrown.
	 * 
	 * Example: 
	 * Params= 		{"Hans","Muster"}
	 * Message=		"Quelle: {0} {1}"
	 * 
	 * Function		getReplacedMessage(Message,Params)
	 * will return: 	"Quelle: Hans Muster"
	 * 
	 * @param message The Message to search in
	 * @param params The Array of Params to replace within the Message
	 * @return converted message
	 */
	public static String getReplacedMessage(String message,String [] params)
	{
		if (null == params || 0 == params.length)
		{
			throw new RuntimeException("Parameter for message is null or empty.");
		}
		
		String resultUrl = message;
		
		for(int i=0;i<params.length;i++)
		{
			String key = new StringBuffer("{").append(i).append('}').toString();
			if(-1 != resultUrl.indexOf(key))
			{
				resultUrl = replace(resultUrl,key,params[i]);
			}
		}
		return resultUrl;
	}
	
	/**
	 * Searches for the none case sensitive position of 'key' within 'value'
	 * 
	 * @param value The string so search the key in
	 * @param key the string to search in value
	 * @return the index of the key in value. can be -1
	 */
	public static int indexOfIgnoreCase(String value, String key)
	{
		if(null == value || null == key)
		{
			return -1;
		}
		String lcValue	= value.toLowerCase();
		String lcKey = key.toLowerCase();
		
		return lcValue.indexOf(lcKey);
	}
	
	/**
	 * Searches for all positions of the given key within the value. The search is performed
	 * not case sensitive!!!!
	 * 
	 * @param value The string to be searched 
	 * @param key The string to search for
	 * @return An integer array with all positions of key in value or null if key or value is null
	 * 			IMPORTANT: If no key is found in value, an empty array is returned (not null!!)
	 */
	public static int[] indexOfIgnoreCaseAll(String value, String key)
	{
		if(null != value && null != key)
		{
			List indexes = new Vector();
			String lcValue = value.toLowerCase();
			String lcKey = key.toLowerCase();
			int idx = 0;
			while(-1 != (idx = lcValue.indexOf(lcKey,idx)))
			{
				indexes.add(new Integer(idx++));
			}
			int[] returnArray = new int[indexes.size()];
			for(int i=0;i< indexes.size();i++)
			{
				Integer integer = (Integer)indexes.get(i);
				returnArray[i] = integer.intValue();
			}
			return returnArray;
		}else
		{
			return null;
		}
	}
	
	/**
	 * Returns the English representation of given international text
	 * 
	 * @param source the international text
	 * @return the English representation of given international text
	 */
	public static String internationalToEnglish(String source)
	{
		char[] result = new char[source.length()];
		
		for (int i=0;i<source.length();i++)
		{
			char ch = source.charAt(i);
			char nch = (('\u00c0' <=ch)&('\u017f'>=ch))?TextUtils.accentTable.charAt(ch-192):ch;
			result[i] = nch;
		}
		
		return new String(result);
	}
	
	/**
	 * Checks whether the given byte array contains any non-textual characters. 
	 * 
	 * @param arrayToParse The byte array to check for binary content
	 * @return true if the array has any binary content, else false
	 */
	public static boolean isBinaryArray(byte [] arrayToParse)
	{
		for(int i=0;i<arrayToParse.length;i++)
		{
			if (   		(32 > (arrayToParse[i] & 0xff)) 
					&&(9 != arrayToParse[i])	//tab
					&&(10 != arrayToParse[i])	//LF
					&&(13 != arrayToParse[i])) //CR
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks whether the given string contains any non-textual characters. 
	 * 
	 * @param lineToParse The string to check for binary content
	 * @return true if the string has any binary content, else false
	 */
	public static boolean isBinaryString(String lineToParse)
	{
		for(int i=0;i<lineToParse.length();i++)
		{
			if (   		(' ' > lineToParse.charAt(i))
					&&('\t' != lineToParse.charAt(i)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Test - main function
	 * 
	 * @param args no params are used
	 */
	public static void main(String[] args)
	{
		System.out.println(substringCount("|aa||", "|"));
	}

	/**
	 * Removes the vertical (CR) and horizontal (LF) separator in the given string.
	 * 
	 * CAUTION: Does not work with tabulators!!
	 * 
	 * @param sourceStr the string to parse
	 * @return the parsed string, null if {@link sourceStr} is null
	 */
	public static String removeCRLF(final String sourceStr)
	{
		if(null == sourceStr)
		{
			return null;
		}
		
		String result = "";
		
		for(int i=0;i<sourceStr.length();i++)
		{
			if(('\n' != sourceStr.charAt(i)) && ('\r' != sourceStr.charAt(i)))
			{
				result += sourceStr.charAt(i);
			}
		}
		return result;
	}
	
	/**
	 * Replaces all occurrences of the given key in the input with the given value.
	 * Cannot deal with insertions. Does not work with intersection replacements.
	 * The replacement is performed case sensitive!!!
	 * 
	 * CAUTION: This function is can be improved in the future if necessary!! in sense
	 * 			of memory usage and speed!
	 * 
	 * @param input The String to search the key in
	 * @param key The key to be replaced by the value within the input
	 * @param value The String to set as replacement for the key 
	 * @return the Input with all key replaced by value
	 */
	public static String replace(String input, String key, String value)
	{
		return replace(input,key,value,true);
	}
	
	/**
	 * Replaces all occurrences of the given key in the input with the given value.
	 * Cannot deal with insertions. Does not work with intersection replacements.
	 * CAUTION: This function is can be improved in the future if necessary!! in sense
	 * 			of memory usage and speed!
	 * 
	 * @param input
	 * @param key
	 * @param value
	 * @param caseSensitive true will implicate a case sensitive replacement
	 * @return the replaced string
	 */
	public static String replace(String input, String key, String value, boolean caseSensitive)
	{
		StringBuffer result = new StringBuffer();
		String tmpStr = input;
		
		if(input == null)
		{
			return null;
		}else if (key == null || key.length() == 0)
		{
			return input;
		}
		
		String validatedValue = (value==null)?"":value;
		int index = 0;
		
		//set start index
		if(caseSensitive)
		{
			index = tmpStr.indexOf(key);
		}else
		{
			index = indexOfIgnoreCase(tmpStr, key);
		}
		
		while(-1 != index)
		{
			result.append(tmpStr.substring(0, index)).append(validatedValue);
			tmpStr = tmpStr.substring(index+key.length(), tmpStr.length());
			
			if(caseSensitive)
			{
				index = tmpStr.indexOf(key);
			}else
			{
				index = indexOfIgnoreCase(tmpStr, key);
			}
		}
		
		if (0<tmpStr.length()) 
		{
			result.append(tmpStr);
		}
		
		return result.toString();
	}
	
	/**
	 * Replaces the platform line separators within the given
	 * string by another character or string (new substring could be non-tabulator
	 * character only!)
	 * 
	 * @param sourceStr The string to parse
	 * @param replacement The new string for the CRLF
	 * @return the parsed string, null if {@link sourceStr} is null
	 */
	public static String replaceCRLF(final String sourceStr, String replacement)
	{
		if(null == sourceStr)
		{
			return null;
		}
		
		int lineSeparatorSize = lineSeparator.length();
		int fromIndex = 0;
		String result = "";
		int index = 0;
		
		do
		{
			index = sourceStr.indexOf(lineSeparator,fromIndex);
			
			if(-1 != index)
			{
				result += (sourceStr.substring(fromIndex,index))
											+replacement;
				
				fromIndex = index+lineSeparatorSize;
			}else
			{
				result += sourceStr.substring(fromIndex,sourceStr.length());
			}
		}while(-1 != index);
		
		return result;
	}
	
	/**
	 * Function splits the given string into substrings separated by the delimiter char.
	 * 
	 * @param str The String to split
	 * @param delim the Separator
	 * @return The substrings of the given string as array of strings
	 */
	public static String [] split(String str, char delim)
	{
		List parts = new Vector();
		StringBuffer current = new StringBuffer();
		
		for(int i=0;i<str.length();i++)
		{
			char ch = str.charAt(i);
			if(ch == delim)
			{
				parts.add(current.toString());
				current.setLength(0);
			}else
			{
				current.append(ch);
			}
		}
		parts.add(current.toString());
		return (String [])parts.toArray(new String[0]);
	}
	
	/**
	 * Return the number of sbstring appearences of subString within string.
	 * Overlaping substrings are counted as one! Example:
	 * <li>string: aaaba</li>
	 * <li>substring: aaa</li>
	 * Here the function returns 1!!! 
	 * 
	 * @param string The string to parse
	 * @param subString The string to get the number of appearence
	 * @return The number of substring appearences within the string
	 * 		If string is null or empty the function returns -1;
	 * 		if subString is null or empty it returns the length of string.
	 */
	public static int substringCount(String string, String subString)
	{
		if(null == string || 1> string.length())
		{
			return -1;
		}
		
		if(null == subString || 1> subString.length())
		{
			return string.length();
		}
		
		int idx = 0;
		int tmpIdx = string.indexOf(subString,idx);
		int cnt = 0;
		while ((-1 != tmpIdx) && (idx < string.length()))
		{
			cnt++;
			idx = tmpIdx + subString.length();
			tmpIdx = string.indexOf(subString,idx);
		}
		return cnt;
	}
	
	/**
	 * Returns a string where all tabulator characters within given sourceStr-string
	 * replaced with the given number of spaces!
	 * 
	 * @param sourceStr the String to parse
	 * @param tabSize the number of spaces, the tabs are to be replaced with
	 * @return a copy of sourceString where all tabulator characters replaced
	 * @see replaceCRLF(final String sourceStr, String replacement)
	 */
	public static String tabs2Spaces(final String sourceStr, int tabSize)
	{
		if(null == sourceStr || 0 > tabSize)
		{
			return null;
		}
		
		String result = "";
		String spaces = createEmptyStr(tabSize);
		
		for(int i=0;i<sourceStr.length();i++)
		{
			if(('\t' == sourceStr.charAt(i)))
			{
				result += spaces;
			}else
			{
				result += sourceStr.charAt(i);
			}
		}
		return result;
	}
}
