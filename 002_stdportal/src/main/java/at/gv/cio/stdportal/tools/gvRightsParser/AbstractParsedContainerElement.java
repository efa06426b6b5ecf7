/*
 * Holds an ordered list of child elements and derives the container's state from them. It is
 * erroneous as soon as any child is, and its original text is the children's originals joined. Its
 * normalised forms are built from the children's normalised forms. Subclasses can override
 * getChildrenInNormalisedOrder to change the order used by getNormalised and equals, while
 * getInNormalisedSyntax keeps the stored order.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract GvRightsParsedElement, which implements the container pattern, thus
 * containing GvRightsParsedElements
 *
 */
public abstract class AbstractParsedContainerElement<C extends ContainerChild> extends AbstractParsedElement {

	List<C> children = new ArrayList<C>();

	public AbstractParsedContainerElement() {
	}

	@Override
	public boolean isErronous() {
		// An empty list is never erroneous.
		if (!hasChildren()) {
			return false;
		}
		for (C child : getChildren()) {
			if (child.isErronous()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public abstract AbstractParsedContainerElement<C> clone();

	public boolean hasChildren() {
		return ((getChildren() != null) && !getChildren().isEmpty());
	}

	@Override
	public boolean equals(Object obj) {
		// The other object must be an instance of this object's runtime class; children are then
		// compared pairwise in normalised order, so equal counts and equal children at each
		// position are required.
		if (!getClass().isInstance(obj)) {
			return false;
		}

		List<C> childrenToCompare = ((AbstractParsedContainerElement<C>) obj).getChildrenInNormalisedOrder();
		if (childrenToCompare.size() != getChildrenInNormalisedOrder().size()) {
			return false;
		}

		for (int i = 0; i < childrenToCompare.size(); i ++) {
			if (!childrenToCompare.get(i).equals(getChildrenInNormalisedOrder().get(i))) {
				return false;
			}
		}

		return true;
	}

	public AbstractParsedContainerElement(List<C> theChildren) {
		// The given list is kept, not copied, so later changes to it show in this container.
		this.children = theChildren;
	}

	public List<C> getChildren() {
		return this.children;
	}

	public void appendChild(C child) {
		this.children.add(child);
	}

	@Override
	public String getOriginal() {
		StringBuffer sb = new StringBuffer();
		for (C child : getChildren()) {
			sb.append(child.getOriginal());
		}
		return sb.toString();
	}

	/**
	 * Removes the given child from the intern ArrayList of children
	 *
	 * @param child
	 * @return true if the child was removed, false if not
	 */
	public boolean removeChild(C child) {
		return this.children.remove(child);
	}

	/**
	 * Replaces the current children list by the given one
	 *
	 * @param children
	 */
	public void setChildrenList(List<C> children) {
		this.children = children;
	}

	protected List<C> createChildrenListClone() {
		// Each child is cloned into a new list, and a child that refuses cloning is turned into an
		// unchecked exception.
		List<C> clonedChildrenList = new ArrayList<C>();
		for (C child : getChildren()) {
			try {
				clonedChildrenList.add((C) child.clone());
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException("Internal Error! Uncloneable GvRightsParsedElement", e);
			}
		}
		return clonedChildrenList;
	}

	@Override
	public String getInNormalisedSyntax() {
		// Any erroneous child makes the whole result empty rather than partly normalised.
		if (isErronous()) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (C child: getChildren()) {
			result.append(child.getInNormalisedSyntax());
		}
		return result.toString();
	}

	@Override
	public String getNormalised() {
		if (isErronous()) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (C child: getChildrenInNormalisedOrder()) {
			result.append(child.getNormalised());
		}
		return result.toString();
	}

	public List<C> getChildrenInNormalisedOrder() {
		return getChildren();
	}
}
