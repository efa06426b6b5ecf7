/*
 * Adds or reads the sector prefix before a colon in a bPK string, treating unprefixed values as
 * sector "PV".
 */
package at.gv.cio.stdportal.tools;

public class BPKTools {

	public static String getPrefixedBPK(String bPKfromGvOrgPerson) {
		if( bPKfromGvOrgPerson == null )
			return null;
		
		if( isBPKPrefixed(bPKfromGvOrgPerson))
			return bPKfromGvOrgPerson;
		
		return "PV:"+bPKfromGvOrgPerson;
	}

	public static boolean isBPKPrefixed(String bPKfromGvOrgPerson) {
		if( bPKfromGvOrgPerson == null ) {
			return false;
		}
		// A colon at index 0 does not count as a prefix.
		if( bPKfromGvOrgPerson.indexOf(':') > 0) {
			return true;
		}
		return false;
	}

	public static String getSector(String bPKfromGvOrgPerson) {
		if( bPKfromGvOrgPerson == null ) {
			return null;
		}
		int idxDoublePoint = bPKfromGvOrgPerson.indexOf(':');

		if( idxDoublePoint < 0 ) {
			return "PV";
		}
		// Example: "AB:123" gives "AB".
		return bPKfromGvOrgPerson.substring(0, idxDoublePoint);
	}
}
