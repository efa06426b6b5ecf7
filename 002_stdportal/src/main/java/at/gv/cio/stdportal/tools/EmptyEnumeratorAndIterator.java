/*
 * Serves as both an Enumeration and an Iterator that yield nothing: the has-checks always return
 * false and fetching an element always throws NoSuchElementException.
 */
package at.gv.cio.stdportal.tools;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An enumeration and iterator without any element.
 */
public class EmptyEnumeratorAndIterator<E> implements Enumeration<E>, Iterator<E> {

	public boolean hasMoreElements() {
		return false;
	}

	public E nextElement() {
		throw new NoSuchElementException();
	}

	public boolean hasNext() {
		return false;
	}

	public E next() {
		throw new NoSuchElementException();
	}
}
