package at.gv.cio.stdportal.tools.gvRightsParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class representing parsed <em>Roles</em> (e.g. <em>c();c();b(ba=10,bc=30,bb=20); a w (bc=2,c=3,a=1)</em>).
 *
 */
public class RolesParsedElement extends AbstractParsedContainerElement<RolesChild> {
	
	/**
	 * Creates an empty <code>RolesParsedElement</code>.
	 * 
	 * @see AbstractParsedContainerElement#AbstractParsedContainerElement()
	 */
	public RolesParsedElement() {
		super();
	}

	/**
	 * Creates an <code>RolesParsedElement</code> with the given children.
	 * 
	 * @param children the children of the to be created parsed element.
	 * 
	 * @see AbstractParsedContainerElement#AbstractParsedContainerElement(List)
	 */
	public RolesParsedElement(List<RolesChild> children) {
		super(children);
	}
	
	/**
	 * Returns a <code>List</code> of {@link RoleParsedElement}s.
	 * <p>
	 * This <code>List</code> contains the {@link RoleParsedElement}s wrapped
	 * within this <code>RolesParsedElement</code>.<br>
	 * Caution: this method ignores the {@link SemicolonParsedElement} within this
	 * <code>RolesParsedElement</code>
	 * 
	 * @return the <code>RoleParsedElement</code> of this
	 *         <code>RolesParsedElement</code>.
	 * 
	 * @see RolesParsedElement#getRoleParsedElement
	 */
	public List<RoleParsedElement> getRoleParsedElements() {
		List<RoleParsedElement> roleParsedElements = new ArrayList<RoleParsedElement>();
		
		for (RolesChild rolesChild : getChildren()) {
			if (rolesChild instanceof RoleParsedElement) {
				roleParsedElements.add((RoleParsedElement)rolesChild);
			}
		}
		return roleParsedElements;
	}

	@Override
	public RolesParsedElement clone() {
		return new RolesParsedElement(createChildrenListClone());
	}

	/**
	 * The children of a {@link RolesParsedElement} are sorted and the semicolons fit.
	 * 
	 * @see AbstractParsedContainerElement#getChildrenInNormalisedOrder()
	 */
	@Override
	public List<RolesChild> getChildrenInNormalisedOrder() {
		List<RolesChild> childrenInNormalisedOrder = new ArrayList<RolesChild>(getChildren());
		Collections.sort(childrenInNormalisedOrder); // now we have the correct order of the children, but the semicolons could be wrong
		
		// repair the semicolons
		return repairSemicolonSeparators(childrenInNormalisedOrder);
	}	
	
	/**
	 * Reorganises the contained {@link SemicolonParsedElement}s (adds them, removes them, etc.).
	 * Use this method every time you have added or removed one or more
	 * {@link RoleParsedElement}s. The original sequence of the {@link RoleParsedElement}s is kept.
	 */
	private void reorganiseSemicolonParsedElements() {
		List<RolesChild> newChildren = repairSemicolonSeparators(); // the roles should be in the wanted order (not sorted!), now we fix the semicolon-separators
		setChildrenList(newChildren);
	}	
	

	/**
	 * Reorganised the contained {@link SemicolonParsedElement}s.
	 * 
	 * @return repaired ChildrenList referencing the original {@link RolesChild}-elements!
	 */
	public List<RolesChild> repairSemicolonSeparators() {
		return repairSemicolonSeparators(getChildren());
	}	

	/**
	 * Reorganised the contained {@link SemicolonParsedElement}s.
	 * 
	 * @param listToRepair The List of {@link RolesChild}s to process (not touched by this algorithm).
	 * 
	 * @return repaired ChildrenList referencing the original {@link RolesChild}-elements!
	 */
	public List<RolesChild> repairSemicolonSeparators(List<RolesChild> listToRepair) {
		// keep only the RoleParsedElements and put exactly one semicolon between each two of them
		List<RolesChild> newChildren = new ArrayList<RolesChild>();
		
		boolean first = true;
		
		for (RolesChild c : listToRepair) {
			if (!(c instanceof RoleParsedElement)) continue;
			// is this the first RoleParsedElement?
			if (first) {
				newChildren.add(c);
				first = false;
				continue;
			}
			
			// we have at least one other RoleParsedElement in newChildren
			newChildren.add(SemicolonParsedElement.FLYWEIGHT);
			newChildren.add(c);
		}

		return newChildren;
	}
	
	/**
	 * Returns the {@link RoleParsedElement} for the given name, or <code>null</code> if no
	 * {@link RoleParsedElement} for the given name exists.
	 * 
	 * @param roleName Name of the RoleParsedElement to return
	 * 
	 * @return RoleParsedElement for the given name, or <code>null</code> if no RoleParsedElement for the given name exists.
	 */
	public RoleParsedElement getRoleParsedElement(String roleName) {
		for (RoleParsedElement role : getRoleParsedElements()) {
			// ignore roles without naming
			if (role.getRoleNameParsedElement() == null) continue;
			String candidateName = role.getRoleNameParsedElement().getStringContent();
			if (candidateName.equals(roleName)) return role;
		}
		
		return null;
	}
	
	/**
	 * Returns true if a <code>RoleParsedElement</code> with the given name is a child
	 * of this <code>RolesParsedElement</code> and is removed. Returns false the
	 * given <code>RoleParsedElement</code> is not a child of this
	 * <code>RolesParsedElement</code> and therefore cannot be deleted.<br>
	 * If a child was successfully deleted, the method calls for the wrapped
	 * {@link RoleParsedElement}s the method
	 * {@link #reorganiseSemicolonParsedElements() reorganiseSemicolonParsedElements}.
	 * 
	 * @param roleName the name of the role to be deleted.
	 * @return true if a <code>RoleParsedElement</code> is removed
	 */	
	public boolean removeRole(String roleName) {
		RoleParsedElement role = getRoleParsedElement(roleName);
		if (role != null) return removeRole(role);
		
		return false;
	}
	
	/**
	 * Returns true if the given <code>RoleParsedElement</code> is a child of
	 * this <code>RolesParsedElement</code> and is removed. Returns false the
	 * given <code>RoleParsedElement</code> is not a child of this
	 * <code>RolesParsedElement</code> and therefore cannot be deleted.<br>
	 * If a child was successfully deleted, the method calls for the wrapped
	 * {@link RoleParsedElement}s the method
	 * {@link #reorganiseSemicolonParsedElements() reorganiseSemicolonParsedElements}.
	 * 
	 * @param roleParsedElementToRemove the to be deleted child.
	 * @return true if a <code>RoleParsedElement</code> is removed
	 */
	@SuppressWarnings("unlikely-arg-type")
	public boolean removeRole(RoleParsedElement roleParsedElementToRemove) {
		if (super.removeChild(roleParsedElementToRemove)) {
			this.reorganiseSemicolonParsedElements();
			return true;
		}
		return false;
	}	
	
	/**
	 * The normalised RolesParsedElement consists of the normalised, non-erroneous
	 * {@link RoleParsedElement}s in normalised order.
	 * <p>
	 * <strong>Semicolons</strong>:<br>
	 * This method assures that within the {@link RolesParsedElement}a {@link SemicolonParsedElement}
	 * is between two {@link RoleParsedElement}s.
	 * <p>
	 * <strong>Sorting</strong>:<br>
	 * The children are sorted as in {@link #getChildrenInNormalisedOrder()}.
	 * 
	 * @see AbstractParsedContainerElement#getNormalised()
	 */
	@Override
	public String getNormalised() {
        StringBuffer result = new StringBuffer();
		boolean first = true;
        for (RolesChild rChild : getChildrenInNormalisedOrder()) {
        	if (rChild instanceof RoleParsedElement && !rChild.isErronous()) {
        		if (first) {
        			first = false;
        		} else {
            		result.append(";");
        		}
        		result.append(rChild.getNormalised());
        	}
        }
        return result.toString();
	}

	
}
