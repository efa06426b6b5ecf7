/*
 * Chains two enumerations into one sequence usable as an Iterator or an Enumeration: the first
 * one's elements come out until it is empty, then the second one's. The Iterator methods delegate,
 * and remove is unsupported.
 */
package at.gv.cio.stdportal.utils;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * this class appends two enumerations as an iterator.
 * 
 * 
 */
public class ConnectedEnumerationIterator<E> implements Iterator<E>, Enumeration<E>{


	private Enumeration<E> enumeration1 = null;
	private Enumeration<E> enumeration2 = null;
	
	public ConnectedEnumerationIterator(Enumeration<E> enumeration1,Enumeration<E> enumeration2){
		this.enumeration1 = enumeration1;
		this.enumeration2 = enumeration2;
	}

	
	public boolean hasMoreElements() {
		if(enumeration1.hasMoreElements()){
			return true;
		}
		return enumeration2.hasMoreElements();
	}

	
	public E nextElement() {
		// The first enumeration is rechecked on each call, so no flag records the switch to the
		// second.
		if(enumeration1.hasMoreElements()){
			return enumeration1.nextElement();
		}
		return enumeration2.nextElement();
	}

	
	public boolean hasNext() {
		return this.hasMoreElements(); 
	}

	
	public E next() {
		return this.nextElement(); 
	}

	
	public void remove() {
		throw new UnsupportedOperationException();
		
	}

}
