/*
 * A StringTokenizer whose tokens come back with surrounding whitespace trimmed. nextElement goes
 * through nextToken, so callers using it as an Enumeration get trimmed tokens too.
 */
package at.gv.cio.stdportal.tools;

import java.util.StringTokenizer;

public class TrimmingStringTokenizer extends StringTokenizer {
	public TrimmingStringTokenizer(String str) {
		super(str);
	}

	public TrimmingStringTokenizer(String str, String delim) {
		super(str, delim);
	}

	public TrimmingStringTokenizer(String str, String delim, boolean returnDelims) {
		super(str, delim);
	}

	/** {@inheritDoc} */
	@Override
	public Object nextElement() {
		return nextToken();
	}

	/** {@inheritDoc} */
	@Override
	public String nextToken() {
		String retValue = super.nextToken();
		if (retValue != null) {
			retValue = retValue.trim();
		}
		return retValue;
	}
}
