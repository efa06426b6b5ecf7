/*
 * Keeps an ordered list of children and builds its original and normalized text by joining each
 * child's text in the order the children were appended.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractParsedContainerElement<C extends ContainerChild> extends AbstractParsedElement {

	/**
	 * Package-visible, and getChildren returns this same list, so changes made by callers alter
	 * what the text methods produce.
	 */
	List<C> children;
	
	public AbstractParsedContainerElement() {
		children = new ArrayList<C>();
	}
	
	public List<C> getChildren() {
		return children;
	}
	
	public void appendChild(C child) {
		this.children.add(child);
	}

	@Override
	public String getOriginal() {
		StringBuilder sb = new StringBuilder();
		for (C element : getChildren()) {
			sb.append(element.getOriginal());
		}
		return sb.toString();
	}

	@Override
	public String getNormalized() {
		StringBuilder sb = new StringBuilder();
		appendNormalizedTo(sb);
		return sb.toString();
	}

	/**
	 * Appends each child's getNormalized result; getNormalized above builds its text through this
	 * method.
	 */
	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		for (C element : getChildren()) {
			aStringBuilder.append(element.getNormalized());
		}
	}
	
	/**
	 * Each child is followed by a colon, so children A and B give "ClassName[A:B:]".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName() + "[");
		for (C child : getChildren()) {
			sb.append(child.toString());
			sb.append(":");
		}
		sb.append(']');
		return sb.toString();
	}
}
