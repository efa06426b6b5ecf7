/*
 * Adapts an Iterator to the Enumeration interface by passing each call on to it.
 */
package at.gv.cio.stdportal.utils;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * this class offers an iterator as an enumeration.
 */
public class IteratorToEnumerationWrapper<E> implements Enumeration<E> {

	private Iterator<E> iterator;

	public IteratorToEnumerationWrapper(Iterator<E> iterator) {
		this.iterator = iterator;
	}

	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	/**
	 * Past the end, throws what the iterator's next throws.
	 */
	public E nextElement() {
		return iterator.next();
	}
}
