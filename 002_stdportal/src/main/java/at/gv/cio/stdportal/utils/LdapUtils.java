package at.gv.cio.stdportal.utils;

import at.gv.cio.stdportal.tools.EqualTool;
import at.gv.cio.stdportal.utils.rfc4514dn.ChildOfDn;
import at.gv.cio.stdportal.utils.rfc4514dn.DnParsedElement;
import at.gv.cio.stdportal.utils.rfc4514dn.DnParser;
import at.gv.cio.stdportal.utils.rfc4514dn.RdnParsedElement;

import java.util.ArrayList;
import java.util.List;

public final class LdapUtils {

	/**
	 * Static helpers only; not instantiable.
	 */
	private LdapUtils() {

	}

	/**
	 * Returns true if given DNs are equal otherwise false
	 * 
	 * @param aDN1
	 * @param aDN2
	 * @return
	 */
	public static boolean areEquealDns(String aDN1, String aDN2) {
		if (EqualTool.isEqual(aDN1, aDN2))
			return true;
		if (aDN1 == null || aDN2 == null)
			return false;
		// getCanonicalDN throws on unparseable input, so the older form is only compared when both
		// DNs parse but differ.
		if (getCanonicalDN(aDN1).compareToIgnoreCase(getCanonicalDN(aDN2)) == 0)
			return true;
		if (getCanonicalDNOld(aDN1).compareToIgnoreCase(
				getCanonicalDNOld(aDN2)) == 0)
			return true;
		return false;
	}

	/**
	 * Returns the child DN. If neither DN is a child of the other then null
	 * will be returned;
	 * 
	 * @param aDN1
	 * @param aDN2
	 * @return
	 */
	public static String getChildDn(String aDN1, String aDN2) {
		if (aDN1 == null || aDN2 == null)
			return null;

		String cdnDn1 = getCanonicalDN(aDN1).toLowerCase();
		String cdnDn2 = getCanonicalDN(aDN2).toLowerCase();
		// Equal DNs return aDN2. The suffix test runs on lowercased canonical strings.
		if (cdnDn2.endsWith(cdnDn1)) {
			return aDN2;
		} else if (cdnDn1.endsWith(cdnDn2)) {
			return aDN1;
		} else {
			return null;
		}
	}

	/**
	 * Returns whether possibleChild is really a child of possibleParent
	 * 
	 * @param possibleChildDn
	 * @param possibleParentDn
	 * @return
	 */
	public static boolean isRealChild(String possibleChildDn,
			String possibleParentDn) {
		if (!isChild(possibleChildDn, possibleParentDn))
			return false;

		// isChild also accepts equal DNs, which are excluded here.
		if (areEquealDns(possibleChildDn, possibleParentDn))
			return false;

		return true;
	}

	/**
	 * Returns whether possibleChild is a child of possibleParent or both are
	 * equal.
	 * 
	 * @param possibleChildDn
	 * @param possibleParentDn
	 * @return
	 */
	public static boolean isChild(String possibleChildDn,
			String possibleParentDn) {
		if (possibleChildDn == null || possibleParentDn == null)
			return false;
		return isChild(new ObjectId(possibleChildDn), new ObjectId(
				possibleParentDn));
	}
	
	public static boolean isChild(ObjectId possibleChild, ObjectId possibleParent){
		if (possibleChild == null || possibleChild.getCompareId() == null || possibleParent == null || possibleParent.getCompareId() == null)
			return false;

		String possibleChildCDN = possibleChild.getCompareId();
		String possibleParentCDN = possibleParent.getCompareId();
		// Equal ids count as a child.
		if (possibleChildCDN.endsWith(possibleParentCDN)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the canonical Dn for the passed name attribute string
	 * 
	 * @param aDN
	 * @return
	 */
	public static String getCanonicalDN(String aDN) {
		if (aDN == null)
			return null;
		
		DnParser dnP = new DnParser(aDN);
		DnParsedElement dnE = dnP.parse();
		// A null parse result becomes a RuntimeException with the parser's last exception as
		// cause.
		if (dnE == null)
			throw new RuntimeException("Unable to parse dn "+aDN+"!", dnP.getLastParsingException());
		return dnE.getNormalized();
	}

	/**
	 * Returns the canonical Dn for the passed dn
	 * 
	 * @param dn
	 * @return
	 */
	public static String getCanonicalDNOld(String dn) {
		if (dn == null)
			return null;

		StringBuffer writer = new StringBuffer(dn.length());

		// Holds writer offsets of unescaped commas that no '=' has followed yet. More than 100
		// pending offsets throw ArrayIndexOutOfBoundsException.
		int[] escapeMarkers = new int[100];
		int escapeMarkerIdx = 0;
		boolean notEscaped = true;
		boolean inQuotation = false;
		char escapeChar = '\\';
		int commaInQuotation = 0;
		for (int position = 0; position < dn.length(); position++) {
			char c = dn.charAt(position);
			// Quotes only toggle state and are never copied, whether escaped or not.
			if ('"' == c) {
				inQuotation = !inQuotation;
			} else {
				if (notEscaped) {
					if (',' == c) {
						if (inQuotation)
							commaInQuotation++;
						escapeMarkers[escapeMarkerIdx++] = writer.length();
					} else if ('=' == c) {
						// An '=' after a comma shows that comma separates RDNs, so its marker is
						// dropped. Commas counted as quoted each consume one '=' without dropping
						// a marker. Both counters reset when an '=' arrives with no pending
						// marker.
						if (1 > commaInQuotation--)
							if (0 > --escapeMarkerIdx) {
								commaInQuotation = 0;
								escapeMarkerIdx = 0;
							}
					}
				}
				writer.append(c);
				// The character after a backslash is skipped by the comma and '=' checks.
				notEscaped = (escapeChar != c);
			}
		}
		// Markers are ascending and each insert shifts the later ones by one, hence i is added.
		// For example "a=b, c" leaves a marker at 3 and yields "a=b\,c".
		for (int i = 0; i < escapeMarkerIdx; i++)
			writer.insert(i + escapeMarkers[i], escapeChar);
		// Each replace removes one space per match, so "a  =b" becomes "a =b".
		return writer.toString().trim().replaceAll(" =", "=")
				.replaceAll("= ", "=").replaceAll(", ", ",")
				.replaceAll(" ,", ",");
	}

	/**
	 * Test function for the method LdapUtils.getCanonicalDN()
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Prints each sample DN and its canonical form.
		String[] dns = {
				"x509issuerDnsName=EX CA,x=  2 , OS=20+x509serialNumber=2\\\"x, gv=at,max=muster\\, Inc,Gid       =        TestUser1, ou=people, dc=BMTEST+gvOuId=AT:b:449, dc=gv, dc=at",
				"x509issuerDnsName=CN\\=EXCA-TEST ROOT CA CERT  x509serialNumber \\= 970782, gvGid=e9823c1ad133d847b242e0dcc7b0cce8, ou=people, dc=EXCA, gvOuId=AT:b:450+a=2, dc=gv, dc=at",
				"gvApplId=eGovPDB, ou=Applications, dc=BMTEST+gvOuId=AT:b:449, dc=gv, dc=at",
				"cn=GVS App, ou=ApplicationProxy, dc=BMTEST+gvOuId=AT:b:449, dc=gv, dc=at",
				"cn=Fremdenrechtliche Kartenbeauftragung, ou=ApplicationProxy",
				"cn=Fremdenrechtliche Kartenbeauftragung, ou=ApplicationProxy,gvOuId=AT:TEST:1,dc=gv,dc=at",
				"CN=VeriSign Class 2 Public Primary Certification Authority - G3+x509subject=\\\"A\\, B\\\", OU      =  \\\"(c) 1999 VeriSign\\, Inc. - For authorized use only\\\" , OU=VeriSign Trust Network, O=\\\"VeriSign\\, Inc.\\\", C=US",
				"x509issuerDnsName=EXCA,x509serialNumber=2, gvGid=TestUser1, ou=people, dc=BMTEST+gvOuId=AT:b:449, dc=gv, dc=at",
				"x509issuerDnsName=CN\\=EXCA-TEST ROOT CA CERT+x509serialNumber=970782, gvGid=e9823c1ad133d847b242e0dcc7b0cce8, ou=people, dc=EXCA+gvOuId=AT:b:450, dc=gv, dc=at"
		};
		String toCan;
		for (String nonCan : dns) {
			System.out.println(">>> " + nonCan);
			toCan = getCanonicalDN(nonCan);
			System.out.println("1 < " + toCan);
		}
		String beforeCanon = new String(
		"CN=Firma\\, Inc.(Ges.m.b.\\c2\\b1 Co. KG\\48), dc=\u00a9\\40 by \\28xxx\\29");
		System.out.println(beforeCanon+" --> "+getCanonicalDN(beforeCanon));
	}

	/**
	 * Escapes the passed string (ldap encoded attribute value) for JNDI.
	 * 
	 * @param ldapEncodedAttributeValue
	 * @return
	 */
	public static String escapeCharsForJndiDnAttribute(
			String ldapEncodedAttributeValue) {
		if (ldapEncodedAttributeValue == null)
			return null;
		// DN escaping runs first so its backslashes get doubled for JNDI: a value a\b becomes
		// a\\b, then a\\\\b.
		return addJndiEncodingToDN(escapeCharsForDnAttribute(ldapEncodedAttributeValue));
	}

	/**
	 * Escapes the passed string for usage in a name attribute
	 * 
	 * @param nameAttributeValue
	 *            the value of the name attribute to escape
	 * @return the escaped name attribute value.
	 */
	public static String escapeCharsForDnAttribute(String nameAttributeValue) {
		StringBuffer escaped = new StringBuffer();
		if ((nameAttributeValue != null) && (nameAttributeValue.length() > 0)) {
			char firstChar = nameAttributeValue.charAt(0);
			// A leading space or '#' and a trailing space are escaped. A one-character value
			// passes only this branch, so "#" becomes "\#".
			if (firstChar == ' ' || firstChar == '#') {
				escaped.append("\\").append(firstChar);
			} else {
				escaped.append(escapeCharForDnAttribute(firstChar));
			}
			// Covers interior characters only; the last one is handled below when length > 1.
			for (int i = 1; i < nameAttributeValue.length() - 1; i++) {
				escaped
						.append(escapeCharForDnAttribute(nameAttributeValue
								.charAt(i)));
			}
			if (nameAttributeValue.length() > 1) {
				char lastChar = nameAttributeValue.charAt(nameAttributeValue
						.length() - 1);
				if (lastChar == ' ') {
					escaped.append("\\ ");
				} else {
					escaped.append(escapeCharForDnAttribute(lastChar));
				}
			}
		}
		return escaped.toString();
	}

	/**
	 * Escapes the passed character according to rfc 2253 for dn usage.
	 * 
	 * @param nameChar
	 *            the char to escape
	 * @return the escaped char
	 */
	public static String escapeCharForDnAttribute(char nameChar) {
		if ((nameChar == '/') || (nameChar == '\'') || (nameChar == ';')
				|| (nameChar == '+') || (nameChar == ',') || (nameChar == '<')
				|| (nameChar == '>') || (nameChar == '=')) {
			return "\\" + nameChar;
		} else if ((nameChar == '\\') || (nameChar == '\"')) {
			return "\\" + nameChar;
		} else
			return Character.toString(nameChar);
	}

	/**
	 * Escapes the passed string according to rfc 2254 for query usage and
	 * returns the result.
	 * 
	 * @param queryAttribute
	 *            the query parameter to escape
	 * @param escapeWildcards
	 *            specifies whether all occurring wildcards (*) should be escaped
	 *            or not
	 * @return the escaped query attribute
	 */
	public static String escapeCharsForQueryAttribute(String queryAttribute,
			boolean escapeWildcards) {
		StringBuffer escaped = new StringBuffer();
		if ((queryAttribute != null) && (queryAttribute.length() > 0)) {
			char firstChar = queryAttribute.charAt(0);
			if (firstChar == ' ' || firstChar == '#') {
				escaped.append(firstChar);
			} else {
				escaped.append(escapeCharForQueryAttribute(firstChar));
			}
			for (int i = 1; i < queryAttribute.length() - 1; i++) {
				escaped
						.append(escapeCharForQueryAttribute(queryAttribute
								.charAt(i)));
			}
			if (queryAttribute.length() > 1) {
				char lastChar = queryAttribute
						.charAt(queryAttribute.length() - 1);
				if (lastChar == ' ') {
					escaped.append(lastChar);
				} else {
					escaped.append(escapeCharForQueryAttribute(lastChar));
				}
			}
		}
		// Wildcards are escaped after the character pass, so an input backslash, already turned
		// into \5c, cannot shield a following '*'. For example a\* ends as a\5c\*.
		if (escapeWildcards)
			return escapeWildcardsForQueryAttribute(escaped.toString());
		else
			return escaped.toString();
	}

	/**
	 * Escapes all wildcards of the passed string and returns the result.
	 * 
	 * @param value
	 *            the string to escape
	 * @return the escaped string
	 */
	public static String escapeWildcardsForQueryAttribute(String value) {
		if (value == null)
			return null;
		StringBuffer result = new StringBuffer();
		boolean escaped = false;
		char curChar;
		for (int i = 0; i < value.length(); i++) {
			curChar = value.charAt(i);
			// The character after a backslash is copied unchanged, so an existing \* stays as it
			// is.
			if (escaped) {
				result.append(curChar);
				escaped = false;
			} else if (curChar == '\\') {
				result.append(curChar);
				escaped = true;
			} else if (curChar == '*') {
				result.append("\\*");
			} else {
				result.append(curChar);
			}
		}
		return result.toString();
	}

	/**
	 * Escapes the passed character according to rfc 2254 for query usage.
	 * 
	 * @param queryAttributeChar
	 *            the char to escape
	 * @return the escaped char
	 */
	public static String escapeCharForQueryAttribute(char queryAttributeChar) {
		// '*' is left to escapeWildcardsForQueryAttribute so callers can choose to keep wildcards.
		switch (queryAttributeChar) {
		case '(':
			return "\\" + "28";
		case ')':
			return "\\" + "29";
		case '\\':
			return "\\" + "5c";
		case '\0':
			return "\\" + "00";
		default:
			return Character.toString(queryAttributeChar);
		}
	}

	/**
	 * Processes the passed jndi dn and returns a corresponding ldap encoded DN.
	 * 
	 * @param jndiDN
	 * @return
	 */
	public static String removeJndiEncodingFromDn(String jndiDN) {
		StringBuffer res = new StringBuffer();
		char curChar;
		int nrOfBackSlashes = 0;
		for (int i = 0; i < jndiDN.length(); i++) {
			curChar = jndiDN.charAt(i);
			// Counts consecutive backslashes. \/ and \' give the bare character, \x stays \x, \\\\
			// gives \\ and \\\" gives \". Two backslashes followed by anything else throw. An
			// unfinished sequence at the end is dropped.
			if (nrOfBackSlashes == 0) {
				if (curChar == '\\') {
					nrOfBackSlashes = 1;
				} else {
					res.append(curChar);
				}
			} else if (nrOfBackSlashes == 1) {
				if (curChar == '\\') {
					nrOfBackSlashes = 2;
				} else if ((curChar == '/') || (curChar == '\'')) {
					res.append(curChar);
					nrOfBackSlashes = 0;
				} else {
					res.append("\\" + curChar);
					nrOfBackSlashes = 0;
				}
			} else if (nrOfBackSlashes == 2) {
				if (curChar == '\\') {
					nrOfBackSlashes = 3;
				} else {
					throw new RuntimeException("The string \\\\" + curChar
							+ " is illegal in a JNDI-DN");
				}
			} else if (nrOfBackSlashes == 3) {
				if ((curChar == '\\') || (curChar == '"')) {
					res.append('\\').append(curChar);
					nrOfBackSlashes = 0;
				} else {
					throw new RuntimeException("The string \\\\\\" + curChar
							+ " is illegal in a JNDI-DN");
				}
			}

		}
		return res.toString();
	}

	/**
	 * Converts the passed ldap encoded DN to a jndi encoded one.
	 * 
	 * @param aLdapDn
	 * @return
	 */
	public static String addJndiEncodingToDN(String aLdapDn) {
		StringBuffer res = new StringBuffer();
		char curChar;
		boolean withinEscape = false;
		for (int i = 0; i < aLdapDn.length(); i++) {
			curChar = aLdapDn.charAt(i);
			if (!withinEscape) {
				if ((curChar == '/') || (curChar == '\'')) {
					res.append('\\').append(curChar);
				} else if (curChar == '\\') {
					// A lone trailing backslash is dropped.
					withinEscape = true;
				} else {
					res.append(curChar);
				}
			} else {
				withinEscape = false;
				// An escaped backslash or quote gets two extra backslashes; '/' and '\'' outside
				// an escape get one.
				if ((curChar == '\\') || (curChar == '"')) {
					res.append("\\\\\\").append(curChar);
				} else {
					res.append('\\').append(curChar);
				}
			}
		}
		return res.toString();
	}

	/**
	 * Removes the leftmost RDN from the passed DN.
	 * 
	 * @param aDn
	 * @return
	 */
	public static String removeLeftmostRDN(String aDn) {
		if (aDn == null || aDn.length() == 0)
			return aDn;

		int idxColon = aDn.indexOf(',');
		// No comma, or a comma in first position, yields "".
		if (idxColon < 1)
			return "";
		// An escaped comma inside the first RDN needs the parser. The plain path splits at the
		// first comma and keeps the raw remainder, while this path returns the normalized form.
		if (aDn.charAt(idxColon - 1) == '\\') {
			DnParsedElement parsedDn;
			List<ChildOfDn> elementsToRemove = new ArrayList<ChildOfDn>();
			boolean firstRDNFound = false;
			parsedDn = DnParser.parseString(aDn);
			int size;
			for (ChildOfDn curChild : parsedDn.getChildren()) {
				if (curChild instanceof RdnParsedElement) {
					if (firstRDNFound) {
						size = elementsToRemove.size();
						for (int i = 0; i < size; i++) {
							// Removes the first RDN and every element before the second one. The
							// method returns right after changing the list, so iteration does not
							// continue over it.
							parsedDn.getChildren().remove(0);
						}
						return parsedDn.getNormalized();
					} else {
						firstRDNFound = true;
					}
				}
				elementsToRemove.add(curChild);
			}
			// Fewer than two RDNs leaves nothing.
			return "";
		} else {
			try { // in normal cases return this substring
				return aDn.substring(idxColon + 1);
			} catch (IndexOutOfBoundsException ioobe) { // returns empty string on unexpected exception
				return "";
			}
		}
	}
}
