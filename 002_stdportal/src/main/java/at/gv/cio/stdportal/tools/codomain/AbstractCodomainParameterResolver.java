/*
 * Expands a list of values by replacing each value that contains bracketed names, such as
 * "[a][b]", with the values a subclass supplies for each name, while other values are copied
 * unchanged. resolveValues drives the work: it tests each value with
 * referencesGvNamedParameterList, pulls the names out with
 * getReferencedGvParameterListCnsFromValue, and looks each name up through the abstract
 * getGvNamedParameterListValuesForCn. Output order follows input order, and within one value it
 * follows the order of its names.
 */
package at.gv.cio.stdportal.tools.codomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractCodomainParameterResolver {

	public List<String> resolveValues(List<String> valueList)  {
		List<String> result = new ArrayList<String>();
		Iterator<String> iter = valueList.iterator();
		while(iter.hasNext()) {
			String currentValue = iter.next();
			// A referencing value contributes only its looked-up values; any text outside the
			// brackets is dropped.
			if(this.referencesGvNamedParameterList(currentValue)) {
				List<String> cns = this.getReferencedGvParameterListCnsFromValue(currentValue);
				List<String> resolvedValues = getGvNamedParameterListValuesForCns(cns);
				result.addAll(resolvedValues);
			} else {
				result.add(currentValue);
			}
		}
		return result;
	}
	
	/**
	 * Requires both "[" and "]" and rejects any value containing "$[" or "$]" anywhere, so "a$[x]"
	 * is passed through literally.
	 */
	private boolean referencesGvNamedParameterList(String value) {
		return (value.indexOf("[") > -1) && (value.indexOf("]") > -1) 
				&& (value.indexOf("$[") < 0) && (value.indexOf("$]") < 0);
	
	}
	
	private List<String> getReferencedGvParameterListCnsFromValue(String value) {
		List<String> cns = new ArrayList<String>();
		
		StringBuffer buffer = new StringBuffer(value);
		
		StringBuffer cn = new StringBuffer();
		char currentChar;
		// Starts as a space so that a "[" at index 0 still opens a name.
		char charBeforeCurrentCharacter = ' ';
		boolean takenCharacterForCn = false;
		for(int i=0,n=buffer.length(); i<n; i++) {
			currentChar = buffer.charAt(i);
			
			if(i > 0) {
				charBeforeCurrentCharacter = buffer.charAt(i-1);
			}
			
			// Trace for "[x][y]": each "[" opens a name, each "]" closes it, giving "x" and "y".
			// An unescaped "[" is never appended itself.
			if((currentChar == '[') && (charBeforeCurrentCharacter != '$')) {
				//start new cn
				takenCharacterForCn = true;
				//do not take the character for the cn
			} else {
				if((currentChar == ']') && (charBeforeCurrentCharacter != '$')) {
					takenCharacterForCn = false;
					// Empty names such as "[]" are skipped.
					if(cn.length() > 0) {
						cns.add(cn.toString());
						cn = new StringBuffer(); //create new buffer for next cn
					}
				}
					
				// After a closing "]" the flag is already false, so the bracket itself is not
				// appended.
				if(takenCharacterForCn) {
					cn.append(currentChar);
				}
			}
			
		}

		return cns;
	}


	private List<String> getGvNamedParameterListValuesForCns(
			List<String> resolveValue) {
		List<String> result = new ArrayList<String>();
		
		Iterator<String> iter = resolveValue.iterator();
		while(iter.hasNext()) {
			String currentCn = iter.next();
			
			result.addAll(this.getGvNamedParameterListValuesForCn(currentCn));
		}
		
		return result;
	}

	/**
	 * Subclass hook; every value it returns for a name is added to the result.
	 */
	protected abstract List<String> getGvNamedParameterListValuesForCn(String cn);
}
