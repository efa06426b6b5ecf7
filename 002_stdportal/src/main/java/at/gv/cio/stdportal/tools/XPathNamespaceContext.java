package at.gv.cio.stdportal.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;

/**
 * A namespace context for XPath expressions, built from a map of prefixes to namespace URIs.
 */
public class XPathNamespaceContext implements NamespaceContext {
	private final Map<String, String> nsMap = new HashMap<String, String>();

	public XPathNamespaceContext(Map<String, String> initMap) {
		this.nsMap.putAll(initMap);
	}

	@Override
	public String getNamespaceURI(String prefix) {
		return nsMap.get(prefix);
	}

	@Override
	public String getPrefix(String uri) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterator<?> getPrefixes(String uri) {
		throw new UnsupportedOperationException();
	}
}
