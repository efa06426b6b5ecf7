package at.gv.cio.stdportal.http.proxy;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * This class implements a syntax parser of a Cookie <0> header string
 *
 */
public class ReceivedCookie0Parser {
	/**
	 * the header value to be parsed
	 */
	
	String headerValue;
	/**
	 * Index of the next unread char in headerValue. It only moves forward.
	 */
	int posInValue = 0;
	StringBuffer currentCookieName;
	StringBuffer currentCookieValue;
	/**
	 * The result of the parsing will be kept in a list.
	 */
	List alreadyParsedCookies=new ArrayList();
	
	/**
	 * ReceivedCookie0[] is the result of the parsed header. This array is created lazy.
	 * It will be returned by all getReceivedCookies() calls.
	 */
	ReceivedCookie0[] receivedCookie0Array = null;
	

	/**
	 * @param cookieHeaderValue the header value to be parsed
	 */
	public ReceivedCookie0Parser(String cookieHeaderValue) {
		this.headerValue = cookieHeaderValue;
		// Parsing is completed here, so the array is only ever built after the list is full.
		parseCookie0Header();
		
	}
	
	
	
	/**
	 * @param request must not be null
	 */
	public ReceivedCookie0Parser(HttpServletRequest request) {
		this(createCookieStringFromRequest(request));
	}

	/**
	 * A client may send multiple cookie headers; they are joined
	 * into a single semicolon separated string.
	 * @param request
	 */
	public static String createCookieStringFromRequest(
			HttpServletRequest request) {
		
		// Servlet header names match case-insensitively. With no header, "" is returned, which
		// parses to no cookies.
		Enumeration cookieHeaders= request.getHeaders("cookie");
		if (!cookieHeaders.hasMoreElements()) {
			return "";
		}
		StringBuffer sb = new StringBuffer(cookieHeaders.nextElement().toString());
		while (cookieHeaders.hasMoreElements()) {
			sb.append(';').append(cookieHeaders.nextElement().toString());
		}
		return sb.toString();
	}



	/**
	 * Create lazy and cache the array.
	 * Every call on this method return this array.
	 * 
	 * @return the Cookie-array which has been parsed. Never null but perhaps empty
	 */
	public ReceivedCookie0[] getReceivedCookies() {
		// The same array instance is returned on every call, so a change made by one caller is
		// seen by all.
		if (receivedCookie0Array==null) {
			//avoid to create this array more than once -> invariant (array always the same) 
			receivedCookie0Array = (ReceivedCookie0[])alreadyParsedCookies.toArray(new ReceivedCookie0[alreadyParsedCookies.size()]);
		}
		return receivedCookie0Array;
	}



	private void parseCookie0Header() {
		// Each pass consumes at least one char (a name char or the '='), so the loop always ends.
		// A null header counts as finished and yields no cookies.
		while(!isFinished()) {
			parseCookie0Def();
		}
	}



	/**
	 * parse a 'cookieName = cookie value;' snipEt' and put it into the list of alreadyParsedCookies
	 * A parse error produces a runtime exception
	 *
	 */
	private void parseCookie0Def() {
		clearCurrent();
		// The name runs to the first '=' only, so a ';' before any '=' stays in the name.
		// Whitespace is kept, not trimmed.
		parseCookieName();
		leapEqualMark();
		// The value runs to the next ';', so further '=' chars stay in it: "a=b=c" gives name "a"
		// and value "b=c".
		parseCookieValue();
		leapSemiColon();
		putParsedCookieIntoList();
	}



	private void leapSemiColon() {
		if (isFinished()) {
			return;
		}
		
		// Only a ';' or the end can be current here, since the value loop stops at either.
		if (';'==getCurrentChar()) {
			next();
		} 
		
		//if the last value read directly after an equal mark is the last one,
		//no semicolon will be there 
	}



	private void leapEqualMark() {
		if (!isFinished() && isCurrentCharAnEqualMark()) {
			next();
		}
	}



	private void putParsedCookieIntoList() {
		if (receivedCookie0Array != null) {
			// just for robustness
			throw new RuntimeException("Internal Error! Parsed Cookie Array already created! Invalid State!");
		}
		ReceivedCookie0 rc0 = new ReceivedCookie0(currentCookieName.toString(), currentCookieValue.toString());
		alreadyParsedCookies.add(rc0);
	}



	private void parseCookieValue() {
		while(stillWithinCookieValue()) {
			currentCookieValue.append(getCurrentChar());
			next();
		}
		
	}



	private boolean stillWithinCookieValue() {
		return !(
					isFinished() || 
					isCurrentCharASemiColon()
				);
	}



	private boolean isCurrentCharASemiColon() {
		return (';'==getCurrentChar());
	}



	private void parseCookieName() {
		while(stillWithinCookieName()) {
			currentCookieName.append(getCurrentChar());
			next();
		}
	}



	private void next() {
		posInValue++;
	}



	private boolean stillWithinCookieName() {
		return !(
					isFinished() || 
					isCurrentCharAnEqualMark()
				);
	}



	private boolean isCurrentCharAnEqualMark() {
		return ('='==getCurrentChar());
	}



	private char getCurrentChar() {
		if (isFinished()) {
			throw new RuntimeException("Unexpected End");
		}
		return headerValue.charAt(posInValue);
	}



	private void clearCurrent() {
		currentCookieName = new StringBuffer();
		currentCookieValue = new StringBuffer();
	}



	private boolean isFinished() {
		if (headerValue == null) {
			return true;
		}
		return posInValue>=headerValue.length();
	}
}
