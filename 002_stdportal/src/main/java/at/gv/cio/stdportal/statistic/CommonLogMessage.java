/*
 * Collects log values by numeric index into three groups, fix, variable and portal specific, and
 * renders them as one delimited line. Each append call stores its value under the priority set
 * most recently by setCurrentPriority, so callers switch priority before appending a group's
 * values. toString walks each group from index 1 up to its maximum and writes one
 * prefix-index-colon-value field per index, whether or not a value was stored.
 */
package at.gv.cio.stdportal.statistic;

import java.util.HashMap;

/**
 * 
 * Handles the logging string. Values are appended under the
 * current priority (fix, variable or portal specific) and
 * merged into one log-message, each group written from index 1
 * up to its highest index.
 *
 */
public class CommonLogMessage {

	/**
	 * Starts as the fix group; a priority that matches neither "f" nor "v" (ignoring case) sends
	 * values to the portal specific map.
	 */
	private String currentPriority = "f";
	/**
	 * The minimum number of fields per group, so the fix, variable and portal groups always write
	 * 20, 15 and 8 fields even when empty; a higher index raises the maximum.
	 */
	private int maxF = 20;
	private int maxV = 15;
	private int maxP = 8;
	private HashMap<Integer, String> fixMap;
	private HashMap<Integer, String> variableMap;
	private HashMap<Integer, String> portalSpecificMap;
	
	private String delimiter = "\t";
	
	public static final String FIX = "f"; 
	public static final String VARIABLE = "v"; 
	public static final String PORTALSPECIFIC = "p";
	
	public CommonLogMessage(){
		fixMap = new HashMap<Integer, String>();
		variableMap = new HashMap<Integer, String>();
		portalSpecificMap = new HashMap<Integer, String>();
	}
	
	public void setCurrentPriority(String curPrio){
		this.currentPriority = curPrio;
	}
	
	
	
	public void append(int idx, long timestampTransactionEnd) {
		this.append(idx, timestampTransactionEnd+"");
	}


	public void append(int idx, String value) {
		this.append(currentPriority, idx, value);
	}
	
	
	private void append(String prio, int idx, String value){
		if(FIX.equalsIgnoreCase(prio)){
			this.fixMap.put(idx, value);
			// Only grows, so appending index 25 under "f" makes every later message write f1 to
			// f25.
			if(maxF < idx){maxF=idx;}
			return;
		}
		
		if(VARIABLE.equalsIgnoreCase(prio)){
			this.variableMap.put(idx, value);
			if(maxV < idx){maxV=idx;}
			return;
		}
		
		this.portalSpecificMap.put(idx, value);
		if(maxP < idx){maxP=idx;}
		return;
		
	}
	
	public String toString(){
		return this.calculateFinalString();
	}

	private String calculateFinalString() {
		StringBuffer logMessage = new StringBuffer();
		this.putStringsInto(CommonLogMessage.FIX, logMessage, fixMap, maxF);
		this.putStringsInto(CommonLogMessage.VARIABLE, logMessage, variableMap, maxV);
		this.putStringsInto(CommonLogMessage.PORTALSPECIFIC, logMessage, portalSpecificMap, maxP);
		return logMessage.toString();
	}
	
	
	private void putStringsInto(String prefix, StringBuffer logMessage, HashMap<Integer, String> map, int max) {
		// Missing indexes still produce a field, e.g. "f2:" followed by the delimiter, which keeps
		// each field's position in the line the same.
		for (int i = 1; i <= max; i++) {
			String value = map.get(i);
			this.putStringsInto(prefix, Integer.valueOf(i), value, logMessage);
		}
	}




	private void putStringsInto(String prefix, Integer curKey, String value,
			StringBuffer logMessage) {
		
		logMessage.append(prefix);
		logMessage.append(curKey);
		logMessage.append(":");
		// Tabs in values become spaces so they cannot be read as the default tab delimiter; a null
		// value becomes an empty field.
		logMessage.append(value ==null ? "" : value.replace('\t', ' '));
		logMessage.append(this.delimiter);
	}

	public void setDelimiter(String del) {
		this.delimiter = del;
	}
	
}
