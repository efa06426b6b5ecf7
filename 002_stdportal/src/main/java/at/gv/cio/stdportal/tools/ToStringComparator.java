/*
 * Orders any objects by their toString text, passing null for a null object to
 * StringTools.compare.
 */
package at.gv.cio.stdportal.tools;

import java.util.Comparator;

public class ToStringComparator<T> implements Comparator<T> {
	public static final ToStringComparator<Object> INSTANCE = new ToStringComparator<Object>();
	@Override
	public int compare(Object o1, Object o2) {
		return StringTools.compare(o1 == null ? null : o1.toString(), o2 == null ? null : o2.toString());
	}
}
