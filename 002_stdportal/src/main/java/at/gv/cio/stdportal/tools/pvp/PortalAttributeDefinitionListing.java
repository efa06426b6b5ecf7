/*
 * Collects attribute definitions in insertion order. add stores a clone whose sequence number is
 * its list position, so the first definition gets 0 and the next gets 1.
 */
package at.gv.cio.stdportal.tools.pvp;

import java.util.ArrayList;
import java.util.List;

public class PortalAttributeDefinitionListing {

	private List<PortalAttributeDefinition> portalAttributeDefinitionList = new ArrayList<PortalAttributeDefinition>(50);
	
	public void add(PortalAttributeDefinition pad){
		PortalAttributeDefinition myPad = pad.clone();
		myPad.setSequenceNumber( getPortalAttributeDefinitionList().size() );
		getPortalAttributeDefinitionList().add(myPad);
	}
	
	public List<PortalAttributeDefinition> getPortalAttributeDefinitionList() {
		return portalAttributeDefinitionList;
	}

}
