package at.dalbedor.portal.authentication;

import at.gv.cio.stdportal.tools.net.IPAddressHelper;
import at.gv.cio.stdportal.tools.net.IPFormatException;
import at.gv.cio.stdportal.tools.net.IPNetMaskComparator;

import java.util.ArrayList;
import java.util.List;

import org.fao.geonet.utils.Log;

/**
 * <p>The class <code>IPNetMaskComparatorBean</code> is a bean that holds the net mask
 * comparators built from the configured IP whitelist.
 *
 */
public class IPNetMaskComparatorBean {

	/** The ip net mask comparators. */
	private IPNetMaskComparator[] ipNetMaskComparators;
	
	/** The ip mask whitelist. */
	private List<String> ipMaskWitelist;

	/**
	 * Builds the net mask comparators from the configured whitelist.
	 */
	protected void init() {
		// A null or empty whitelist leaves ipNetMaskComparators as it was, null unless the setter
		// filled it. isClientIPinWhiteList then rejects every address.
		if (this.getIpMaskWitelist() != null && this.getIpMaskWitelist().size() > 0) {
			String[] ipNetmasks = this.getIpMaskWitelist().toArray(new String[0]);
			List<IPNetMaskComparator> comparators = new ArrayList<IPNetMaskComparator>();
			for (int i = 0; i < ipNetmasks.length; i++) {
				try {
					// A malformed entry is logged and skipped, and the remaining entries are still
					// built, so one bad entry does not void the whole list.
					comparators.add(IPAddressHelper.createNetMaskComparator(ipNetmasks[i]));
				} catch (IPFormatException e) {
					Log.error("jeeves", "Invalid Netmask Definition! - " + ipNetmasks[i], e);
				}
			}
			// If every entry failed to parse, this array is empty. That has the same effect as
			// having no whitelist.
			this.ipNetMaskComparators = comparators.toArray(new IPNetMaskComparator[0]);
		} else {
			return;
		}
	}

	/**
	 * Gets the ip net mask comparators.
	 *
	 * @return the ip net mask comparators
	 */
	public IPNetMaskComparator[] getIpNetMaskComparators() {
		return ipNetMaskComparators;
	}

	/**
	 * Sets the ip net mask comparators.
	 *
	 * @param ipNetMaskComparators the new ip net mask comparators
	 */
	public void setIpNetMaskComparators(IPNetMaskComparator[] ipNetMaskComparators) {
		this.ipNetMaskComparators = ipNetMaskComparators;
	}

	/**
	 * Gets the ip mask whitelist.
	 *
	 * @return the ip mask whitelist
	 */
	public List<String> getIpMaskWitelist() {
		return ipMaskWitelist;
	}

	/**
	 * Sets the ip mask whitelist.
	 *
	 * @param ipMaskWithlist the new ip mask whitelist
	 */
	public void setIpMaskWitelist(List<String> ipMaskWithlist) {
		this.ipMaskWitelist = ipMaskWithlist;
	}
}
