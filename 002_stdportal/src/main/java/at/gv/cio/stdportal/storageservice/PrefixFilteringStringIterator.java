package at.gv.cio.stdportal.storageservice;

import java.util.Iterator;

/**
 * This class implements an iterator that iterates over strings returned by a base iterator
 * but skips those entries that do not start with a given prefix.
 * The next matching entry is looked up in advance, so hasNext() only returns true
 * if a matching entry is available.
 *
 */
public class PrefixFilteringStringIterator implements Iterator<String> {
	private Iterator<String> baseIterator;
	private String prefix;
	private String nextItem;
	
	public PrefixFilteringStringIterator(Iterator<String> baseIterator, String prefix) {
		this.baseIterator = baseIterator;
		this.prefix = prefix;
		// Looks ahead right away, so the base iterator is advanced up to the first match during
		// construction.
		init();
	}

	protected void init() {
		shiftToNextValidEntry();
	}
	
	private void shiftToNextValidEntry() {
		while( baseIterator.hasNext()) {
			String possibleNextValue = baseIterator.next();
			// Base entries and the prefix must not be null; an empty prefix matches every entry.
			if( possibleNextValue.startsWith(getPrefix())) {
				nextItem = possibleNextValue;
				return;
			}
		}
		nextItem = null;
	}
	
	/**
	 * Returns true if there is at least one more element
	 */
	public boolean hasNext() {
		return(nextItem!=null);
	}

	/**
	 * Get the next element of this iterator
	 */
	public String next() {
		// Once exhausted this returns null instead of throwing.
		String next = nextItem;
		shiftToNextValidEntry();
		return next;
	}

	/**
	 * This method is not implemented ...
	 */
	public void remove() {
	}

	public String getPrefix() {
		return prefix;
	}

	
	
}
