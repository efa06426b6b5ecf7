package at.gv.cio.stdportal.common.mandates;

import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.utils.ObjectId;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.xml.xpath.XPath;

import org.w3c.dom.Node;

/** 
 * Extracts from structured mandate objects (@see ClientMandates dto class) those roles
 * and applications that match a user's mandates and are configured in the portal's configuration files.
 * </p>
 * The implementing classes should be self-contained and configured completely in the
 * initializer - thus, instances can be used independently of the running portal.
 * @see RoleDecisionStrategy for usage within the portal.
 * 
 *
 */
public interface MandateToRoleParameterExtractor {

	public final String WILDCARD_ROLEFOR_ALL_APPLICATIONS = "*";
	
	/**
	 * init-method which <strong>must be called</strong> before usage of
	 * instances of this interface.
	 * 
	 * @param roleSource
	 * @param mandateSource
	 * @param mandatesXSD
	 * @param logger the calling logger of the portal
	 * @param logName the name under which the logger was created in the caller
	 * @throws IOException
	 */
	public void init(URL roleSource, URL mandateSource, URL mandatesXSD, PvpLogger logger, String logName) throws IOException;
	
	/**
	 * Given a mandate that may or may not contain 'one-stop-core' data, this method 
	 * checks whether this mandate contains oscd data affecting 'this' portal.
	 * Only 'this' portal will usually be contained in msroles.xml
	 * 
	 * @param mandate mandate of the user (representative)
	 * @return true - mandate contains OSCDs affecting this portal, false if it does not
	 */
	public boolean isMatchingMandate(Node mandate);
	
	/**
	 * Given a mandate that may or may not contain 'one-stop-core'-data, this method 
	 * returns the application-objectIds contained in @param mandate, mapped to their roles.
	 * 
	 * @param mandate
	 * @return A Map<ObjectId, String[]> with application objectIds as keys and an array of role strings as value
	 * for every contained application. (may be 0-length)
	 */
	public Map<ObjectId, String[]> retrieveAdditionalRightsForApplicationFrom(Node mandate);

	public XPath getXPath();
}
