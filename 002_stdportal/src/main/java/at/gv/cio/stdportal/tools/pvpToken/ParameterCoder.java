/*
 * Escapes commas and closing parentheses in parameter values with a backslash, and reverses that
 * escaping. REPLACEMENT_PATTERNS drives the scan-based encoder, while the older encoder and the
 * decoder use regular expressions.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses "\" as escape char for "," and ")" in parameter values.
 *
 */
public class ParameterCoder {

	/**
	 * Pairs of the text to find and its escaped replacement, tried in list order by simpleReplace.
	 */
	static List<Tupel<String, String>> REPLACEMENT_PATTERNS = new ArrayList<Tupel<String, String>>();
	
	static {
		REPLACEMENT_PATTERNS.add(new Tupel<String, String>(",",  "\\,"));		
		REPLACEMENT_PATTERNS.add(new Tupel<String, String>(")",  "\\)"));		
	}

	
	public static String encodeParameterValue(String parameterValue) {

		if (parameterValue==null) {
			return null;
		}
		
		
		// Example: a,b) becomes a\,b\).
		String rV = simpleReplace(parameterValue, REPLACEMENT_PATTERNS);
				
		return rV;
		
	}

	public static String encodeParameterValueOld(String parameterValue) {
		
		// Backslash is special in regex replacement strings, hence the doubled escapes that
		// produce one literal backslash before the character.
		parameterValue = parameterValue.replaceAll(",", "\\\\,");
		parameterValue = parameterValue.replaceAll("\\)", "\\\\\\)");
		return parameterValue;
	}

	/**
	 * Turns \, back into a comma and \) back into a parenthesis; the input must be non-null,
	 * because String.replaceAll is called on it.
	 */
	public static String decodeParameter(String valString) {
		
		valString = valString.replaceAll("\\\\,", ",");
		valString = valString.replaceAll("\\\\\\)", "\\)");
		return valString;
	}
	
	/**
	 * Scans each position, tries the patterns in list order, replaces the first match and skips
	 * past the matched text. If nothing matched, appendFromText is still 0 and the original string
	 * is returned unchanged.
	 */
	public static String simpleReplace(String text, List<Tupel<String, String>> list) {

		if (text==null) return null;
		
	    StringBuffer result = new StringBuffer();
	    int appendFromText = 0;
	        for(int i = 0; i < text.length(); i++) {
	            for(Tupel<String, String> curReplacement : list) {
	                String value1 = curReplacement.getValue1();
	            	if(text.startsWith(value1, i)) {
	                    result.append(text.substring(appendFromText, i));
	                    result.append(curReplacement.getValue2());
	                    i += value1.length() - 1;
	                    // continue copying after the replaced text
	                    appendFromText = i + 1;
	                    break;
	                }
	            }
	        }
	        if(appendFromText == 0) return text;
	        result.append(text.substring(appendFromText, text.length()));
	    return result.toString();
	}
	
	public static void main(String[] arg) {
		
		// Times 100000 encodings of a string with no comma or parenthesis, so only the
		// no-replacement path is measured.
		long startTime = System.currentTimeMillis();
		System.out.println("Start: "+startTime);
		for (int i=0; i < 100000;i++) {			
		String valString = "Kleingar tenvereinasdfjklasdfklasdfkasdf";
		valString = encodeParameterValue(valString);
		}
		long endTime = System.currentTimeMillis();
		System.out.println("End: "+endTime+" DIFF: "+(endTime-startTime));
			   
	}

}
