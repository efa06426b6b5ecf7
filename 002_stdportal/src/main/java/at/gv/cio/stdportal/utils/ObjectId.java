package at.gv.cio.stdportal.utils;

import at.gv.cio.stdportal.tools.EqualTool;

import java.io.Serializable;

/**
 * Used to encapsulate ids which are distinguish by the upper or lower case of
 * the single chraracters but if the upper and lower case of a character is
 * changed then one may be the same id.
 */
public class ObjectId implements Serializable{
	private final String id;

	private String jndiEncodedId = null;

	private String compareId = null;
	
	/**
	 * Builds an object id for the passed string and the boolean specifies
	 * whether this id is already normalized.
	 * 
	 * @param id
	 * @param idAlreadyNormalized
	 */
	public ObjectId(String id, boolean idAlreadyNormalized) {
		if (id == null || "".equals(id)) {
			this.id = id;
		} else {
			this.id = idAlreadyNormalized ? id : LdapUtils.getCanonicalDN(id);
		}
	}

	/**
	 * Builds an object id for the passed string. The string will be normalized.
	 * 
	 * @param ldapEncodedId
	 */
	public ObjectId(String ldapEncodedId) {
		this(ldapEncodedId, false);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;

		if (o instanceof ObjectId) {
			return (EqualTool.isEqual(getCompareId(), ((ObjectId) o).getCompareId()));
		}

		String anObject = o.toString();
		if (id == null && anObject != null)
			return false;
		return id.equalsIgnoreCase(anObject);
	}

	@Override
	public int hashCode() {
		String lCompareId = getCompareId();
		if (lCompareId == null) {
			return 0;
		} else {
			return lCompareId.hashCode();
		}
	}

	/**
	 * Returns whether this ObjectId is empty or not
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		return (null == id) || "".equals(id);
	}

	@Override
	public String toString() {
		if (this.id != null) {
			return this.id;
		} else {
			return "";
		}
	}
	
	public String getLdapEncodedId() {
		if (this.id != null) {
			return this.id;
		} else {
			return "";
		}
	}
	
	/**
	 * Converts the internal ldapEcoded id to an jndiEncoded one and returns
	 * that one.
	 * 
	 * @return
	 */
	public String getJndiEncodedId() {
		if (this.jndiEncodedId == null) {
			this.jndiEncodedId = LdapUtils.addJndiEncodingToDN(getLdapEncodedId());
		}
		return this.jndiEncodedId;
	}
	
	/**
	 * Parses the passed string and returns the corresponding {@link ObjectId}.
	 * 
	 * @param string
	 * @return
	 */
	public  static ObjectId fromString(String string) {
		if (string == null)
			return null;
		else
			return new ObjectId(string);
	}
	
	/**
	 * Returns the string representation of passed ObjectId. If the passed one is 
	 * null or empty then null is returned.
	 * 
	 * @param id
	 * @return
	 */
	public  static String toString(ObjectId id) {
		if (id == null || id.isEmpty())
			return null;
		else
			return id.toString();
	}

	/**
	 * Returns whether passed object id is null or empty.
	 * @param id
	 * @return
	 */
	public static boolean isEmpty(ObjectId id) {
		return id == null || id.isEmpty();
	}
	
	/**
	 * Returns the value to use in compare processes.
	 * 
	 * @return
	 */
	public String getCompareId() {
		if (this.compareId == null) {
			if (this.id == null) 
				return null;
			this.compareId = this.id.toLowerCase();
		}
		return this.compareId;
	}
}
