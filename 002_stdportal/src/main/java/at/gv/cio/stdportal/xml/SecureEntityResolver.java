package at.gv.cio.stdportal.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SecureEntityResolver implements EntityResolver {
	
	List<String> allowedSystemIds = new ArrayList<String>();

	/**
	 * Never loads an external resource: allowed system ids resolve to their own text,
	 * all others to empty content.
	 */
	@Override
	public InputSource resolveEntity(String pubID, String sysID) throws SAXException, IOException {
		if (allowedSystemIds.contains(sysID)) {
			return new InputSource(new ByteArrayInputStream(sysID.getBytes()));
		}
		
		return new InputSource(new ByteArrayInputStream("".getBytes()));
	}

	public void addAllowedSystemIds(List<String> allowedSystemIds)
	{
		this.allowedSystemIds = allowedSystemIds;		
	}

}
