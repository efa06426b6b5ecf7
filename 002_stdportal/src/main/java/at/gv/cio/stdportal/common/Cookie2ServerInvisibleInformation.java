package at.gv.cio.stdportal.common;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cookie2ServerInvisibleInformation {

	private String cookieName = null;
	
	/** List of RegExp of allowed applications */
	private volatile List<String> whiteList = new ArrayList<String>();
	
	private volatile List<Pattern> whiteListPatterns = null;
	
	public Cookie2ServerInvisibleInformation(String cookieName) {
		this.cookieName = cookieName;
	}

	public void addWhiteListRegExEntries(String[] additionalWhitelistEntries) {
		for (String additionalWhitelistEntry : additionalWhitelistEntries) {
			addWhiteListRegExEntry(additionalWhitelistEntry);
		}
	}
	
	public void addWhiteListRegExEntry(String additionalWhitelistEntry) {
		if (!whiteList.contains(additionalWhitelistEntry)) {
			List<String> newWhitelist = new ArrayList<String>(whiteList);
			newWhitelist.add(additionalWhitelistEntry);
			whiteList = newWhitelist;
		}
		// Set to null instead to delete to avoid concurrency problems
		this.whiteListPatterns = null;
	}

	public String getCookieName() {
		return cookieName;
	}

	private List<String> getWhiteList() {
		return whiteList;
	}
	
	public List<Pattern> getWhiteListPatterns() {
		if (whiteListPatterns == null) {
			List<Pattern> newWhiteListPatterns = new ArrayList<Pattern>();
			for (String curWhitelistRegExp : getWhiteList()) {
				newWhiteListPatterns.add(Pattern.compile(curWhitelistRegExp, Pattern.CASE_INSENSITIVE));
			}
			whiteListPatterns = newWhiteListPatterns;
		}
		return whiteListPatterns;
	}

	public boolean isInvisibleFor (String gvApplicationOID) {
		try {
			return primIsInvisibleFor(gvApplicationOID);
		} catch (Exception e) {
			// Unexpected error, e.g. concurrency problems => try again
			whiteListPatterns = null;
			return primIsInvisibleFor(gvApplicationOID);
		}
	}
	
	public boolean primIsInvisibleFor (String gvApplicationOID) {
		for (Pattern curPattern : getWhiteListPatterns()) {
			Matcher matcher = curPattern.matcher(gvApplicationOID);
			if (matcher.matches()) {
				/* If one of the white list entries matches we are finished and know, that the cookie is NOT
				 * invisible for the parameter value. All other comparisons are skipped.
				 */
				return false;
			}
		}
		/* No whitelist entry matched
		 * The cookie is invisible.
		 */
		return true;
	}
	
	
}
