/*
 * Holds attribute values as a map from name to a list of strings. Keys are lowercased on put,
 * remove and containsKey, while get tries the key as given before its lowercase form. The name
 * format decides which name of a PortalAttributeDescription getBy and putBy use as the key: the
 * SAML attribute name for SPROFILE, the HTTP header name for RPROFILE. A set can be built from
 * servlet request headers, deep-copied by clone, and have its values decoded in place.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.tools.NonAsciiHttpHeaderEncoding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class BasicPortalAttributeSet implements Map<String, List<String>>, Cloneable, Serializable {

	public static enum PvpAttributeNameFormat {
		SPROFILE, RPROFILE
	}

	private PvpAttributeNameFormat pvpAttributeNameFormat;
	/**
	 * Backing map, stored as given by the constructor, so its existing keys keep their case and
	 * anyone else holding that map sees every change.
	 */
	private Map<String, List<String>> attributeMap;

	public BasicPortalAttributeSet() {
		this(PvpAttributeNameFormat.SPROFILE);
	}

	public BasicPortalAttributeSet(PvpAttributeNameFormat format) {
		this(format, new HashMap<String, List<String>>());
	}

	public Map<String, List<String>> getBaseMap() {
		return attributeMap;
	}

	public BasicPortalAttributeSet(PvpAttributeNameFormat format, Map<String, List<String>> attributeMap) {
		this.pvpAttributeNameFormat = format;
		this.attributeMap = attributeMap;
	}

	public boolean isRProfileNameFormat() {
		return getPvpAttributeNameFormat() == PvpAttributeNameFormat.RPROFILE;
	}

	public boolean isSProfileNameFormat() {
		return getPvpAttributeNameFormat() == PvpAttributeNameFormat.SPROFILE;
	}

	public static BasicPortalAttributeSet createFromRequest(HttpServletRequest request) {
		// Header sets always use RPROFILE, so descriptions resolve to their HTTP header names.
		BasicPortalAttributeSet result = new BasicPortalAttributeSet(PvpAttributeNameFormat.RPROFILE);
		Enumeration<String> headerNames = request.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String headerName = headerNames.nextElement();
			Enumeration<String> headerValueEnum = request.getHeaders(headerName);
			// Collects every value of a repeated header, e.g. two Accept lines give a two-element
			// list.
			List<String> headerValueList = new ArrayList<String>();
			while (headerValueEnum.hasMoreElements()) {
				headerValueList.add(headerValueEnum.nextElement());
			}
			// Lowercasing merges header names that differ only in case, and the later list
			// replaces the earlier one.
			result.put(headerName.toLowerCase(), headerValueList);
		}
		return result;
	}

	public int size() {
		return attributeMap.size();
	}

	public boolean isEmpty() {
		return attributeMap.isEmpty();
	}

	public boolean containsKey(Object key) {
		// A null key throws NullPointerException here, as it does in remove.
		return attributeMap.containsKey(key.toString().toLowerCase());
	}

	public boolean containsValue(Object value) {
		return attributeMap.containsValue(value);
	}

	public List<String> getBy(PortalAttributeDescription portalAttributeDescription) {
		return get(buildKey(portalAttributeDescription));
	}

	public List<String> get(Object key) {
		if (key == null) {
			return null;
		}
		// The exact lookup matches mixed-case keys from a map supplied to the constructor, and the
		// lowercase retry matches keys stored by put; e.g. put("X-Foo", v) stores "x-foo", and
		// get("X-Foo") finds it on the second lookup.
		List<String> val = attributeMap.get(key.toString());
		if (val == null) {
			val = attributeMap.get(key.toString().toLowerCase());
		}
		return val;
	}

	public List<String> putBy(PortalAttributeDescription paDescription, List<String> values) {
		return put(buildKey(paDescription), values);
	}

	protected String buildKey(PortalAttributeDescription paDescription) {
		if (paDescription == null) {
			return null;
		} else {
			return (isSProfileNameFormat() ? paDescription.getSamlAttributeName() : paDescription.getHttpHeaderName());
		}
	}

	public List<String> put(String key, List<String> value) {
		return attributeMap.put(key.toLowerCase(), value);
	}

	public List<String> remove(Object key) {
		return attributeMap.remove(key.toString().toLowerCase());
	}

	public void putAll(Map<? extends String, ? extends List<String>> m) {
		if (m == null) {
			return;
		}
		for (String key : m.keySet()) {
			put(key, m.get(key));
		}
	}

	public void clear() {
		attributeMap.clear();
	}

	public Set<String> keySet() {
		return attributeMap.keySet();
	}

	public Collection<List<String>> values() {
		return attributeMap.values();
	}

	public Set<Entry<String, List<String>>> entrySet() {
		return attributeMap.entrySet();
	}

	public boolean equals(Object o) {
		return attributeMap.equals(o);
	}

	public int hashCode() {
		return attributeMap.hashCode();
	}

	public PvpAttributeNameFormat getPvpAttributeNameFormat() {
		return pvpAttributeNameFormat;
	}

	public BasicPortalAttributeSet clone() {
		// The copy gets new ArrayLists, so editing its value lists leaves this set untouched, and
		// keys whose value is null are left out of the copy.
		Map<String, List<String>> newMap = new HashMap<String, List<String>>();
		for (String key : getBaseMap().keySet()) {
			List<String> value = getBaseMap().get(key);
			if (value != null) {
				newMap.put(key, new ArrayList<String>(value));
			}
		}
		return new BasicPortalAttributeSet(getPvpAttributeNameFormat(), newMap);
	}

	public void decodeNumericEntityReferences() {
		Set<String> keys = this.attributeMap.keySet();
		for (String key : keys) {
			// Values are replaced inside the existing lists, so those lists must support set; a
			// set built from a request holds ArrayLists, which do.
			decodeNumericEntityReferences(this.attributeMap.get(key));
		}
	}

	protected void decodeNumericEntityReferences(List<String> list) {
		if (list == null || list.size() == 0) {
			return;
		} else {
			for (int i = 0; i < list.size(); i++) {
				list.set(i, decodeNumericEntityReferences(list.get(i)));
			}
		}
	}

	protected String decodeNumericEntityReferences(String escapted) {
		return NonAsciiHttpHeaderEncoding.getInstance().doDecode(escapted).toString();
	}
}
