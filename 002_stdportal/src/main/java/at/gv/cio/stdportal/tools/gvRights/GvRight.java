/*
 * Parses and compares rights strings made of an application object id, a "$" delimiter, then a
 * roles part. The constructor splits at the first "$" into an ObjectId and an AuzRoles. Both
 * equals and hashCode rest on that pair, so two rights match when both parts match. The static
 * isEqual builds on this to compare whole string arrays regardless of element order.
 */
package at.gv.cio.stdportal.tools.gvRights;

import at.gv.cio.stdportal.utils.ObjectId;

import java.util.Arrays;

public class GvRight implements Cloneable {

	private AuzRoles auzRoles;

	private ObjectId applObjectId;

	public GvRight(String gvRightString) {
		// Only the first "$" splits, so for "1.2.3$a$b" the id is "1.2.3" and "a$b" goes to
		// AuzRoles. Input with no "$" is rejected, which isEqual relies on to detect plain
		// strings.
		int idxDollarSign = gvRightString.indexOf('$');
		if (0 > idxDollarSign) {
			throw new IllegalArgumentException("Delimeter \"$\" not found in \""
				+ gvRightString + "\"!");
		}
		// The id part is trimmed, while the roles part after the delimiter is passed on as is.
		String applOid = gvRightString.substring(0, idxDollarSign).trim();
		this.applObjectId = new ObjectId(applOid);
		this.auzRoles = new AuzRoles(gvRightString.substring(idxDollarSign + 1));

	}

	/**
	 *
	 * @deprecated do not use any longer!
	 */
	@Deprecated
	public String getApplOid() {
		return ObjectId.toString(getApplObjectId());
	}

	public AuzRoles getAuzRoles() {
		return this.auzRoles;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.applObjectId == null) ? 0 : this.applObjectId.hashCode());
		result = prime * result + ((this.auzRoles == null) ? 0 : this.auzRoles.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GvRight other = (GvRight) obj;
		if (getApplObjectId() == null) {
			if (other.getApplObjectId() != null) {
				return false;
			}
		} else if (!getApplObjectId().equals(other.getApplObjectId())) {
			return false;
		}
		if (getAuzRoles() == null) {
			if (other.getAuzRoles() != null) {
				return false;
			}
		} else if (!getAuzRoles().equals(other.getAuzRoles())) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true if both parameters have the same gvRight contained, object
	 * and role normalisation is considered
	 *
	 * @param gvRightStringArray1
	 * @param gvRightStringArray2
	 * @return true if both gvRight- values are equal
	 */
	public static boolean isEqual(String[] gvRightStringArray1, String[] gvRightStringArray2) {
		// A null array counts as equal to an empty one, while null against a non-empty array, or
		// arrays of differing lengths, are unequal.
		if (gvRightStringArray1 == gvRightStringArray2) {
			return true;
		}
		if ((gvRightStringArray1 == null) && (gvRightStringArray2.length == 0)) {
			return true;
		}
		if ((gvRightStringArray2 == null) && (gvRightStringArray1.length == 0)) {
			return true;
		}
		if ((gvRightStringArray1 == null) || (gvRightStringArray2 == null)
				|| (gvRightStringArray1.length != gvRightStringArray2.length)) {
			return false;
		}

		// Sorting copies leaves the callers' arrays in their order; after sorting by raw text,
		// ["b$x","a$y"] and ["a$y","b$x"] pair up identically and compare equal.
		String[] localArray1 = new String[gvRightStringArray1.length];
		String[] localArray2 = new String[gvRightStringArray2.length];
		for (int idx = 0; idx < gvRightStringArray1.length; idx++) {
			localArray1[idx] = gvRightStringArray1[idx];
			localArray2[idx] = gvRightStringArray2[idx];
		}
		Arrays.sort(localArray1);
		Arrays.sort(localArray2);
		for (int i = 0; i < localArray1.length; i++) {
			try {
				GvRight gvRightTset1 = new GvRight(localArray1[i]);
				GvRight gvRightTset2 = new GvRight(localArray2[i]);

				if (!gvRightTset1.equals(gvRightTset2)) {
					return false;
				}
			} catch (IllegalArgumentException e) {
			    // this is not a gvRight tree and therefore can not be handled as a gvRight instance
			    // --> check for adequate content plain compare is sufficient!
			    if (!localArray1 [i].equals (localArray2[i])) {
			        return false;
			    }
			}
		}

		return true;
	}

	public ObjectId getApplObjectId() {
		return this.applObjectId;
	}

	@Override
	public String toString() {
		// String concatenation renders a null part as "null" rather than throwing.
		return "" + getApplObjectId() + '$' + getAuzRoles();
	}
}
