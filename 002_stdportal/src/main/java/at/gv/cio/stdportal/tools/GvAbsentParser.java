/*
 * Splits a slash-separated absent string into a from date, a to date and an absent code, parsing
 * both dates with the SimpleDateFormat given to the constructor.
 */
package at.gv.cio.stdportal.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GvAbsentParser {

	private SimpleDateFormat dateFormat;

	private GvAbsentInfo lastResult;
	
	public GvAbsentParser(SimpleDateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}
	
	public GvAbsentInfo parse(String toParse) throws GvAbsentParseException {
		if (toParse == null) {
			return null;
		}
		// Parts beyond the third are ignored; a missing or empty code fails here before any date
		// is parsed.
		String fields[] = toParse.split("/");
		
		if (fields.length < 3 || fields[2].isEmpty()) {
			throw new GvAbsentParseException("The absent field ("+toParse+") has not enough values.");
		}
		// lastResult is overwritten on every call and, after a date error, keeps the partly filled
		// object.
		lastResult = new GvAbsentInfo();
		try {
			lastResult.setFromDate(dateFormat.parse(fields[0]));
			lastResult.setToDate(dateFormat.parse(fields[1]));
		} catch (ParseException e) {
			throw new GvAbsentParseException("Parse Exception while parsing dates from "+toParse+" using DateFormat "+ getDateFormat().toPattern()+"!" , e);
		}
		lastResult.setAbsentCode(fields[2]);
		
		return lastResult;
	}
	
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}
	
}
