/*
 * Loads the debug-ticket settings from the host-specific, custom and default config locations
 * through the superclass init, trimming each string value it reads. It then builds an Encrypter
 * from a secret-key file found in those same locations, together with the CBC init string.
 * Construction throws a RuntimeException if the encrypter cannot be built, or if the timeout,
 * secret text or cookie name is missing. Afterwards the values are read through getters.
 * isOnIgnoreList checks an application object id against the ignore list, treating each entry as a
 * case-insensitive regular expression.
 */
package at.gv.cio.stdportal.logging.debugTicket;

import at.gv.cio.stdportal.common.AbstractPortalConfig;
import at.gv.cio.stdportal.common.PortalUrlFinder;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.Encrypter;
import at.gv.cio.stdportal.tools.EncrypterFactory;
import at.gv.cio.stdportal.utils.ObjectId;

import java.io.IOException;
import java.net.URL;

public class DebugTicketLoggerConfig extends AbstractPortalConfig {
	/**
	 * Assigned in the constructor before init runs, so getLogger already returns it while the
	 * properties are being loaded.
	 */
	private final PvpLogger logger;
	
	private String secretKeyFileName;
	private String debugTicketCookieName;
	private String cbcInitString;
	private Encrypter encrypter;
	private String secretText;
	private Integer timeout_min;
	private String[] ignoreApplicationList;
	private String[] debugTicketApplicationWhiteList;
	public DebugTicketLoggerConfig(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, String fileName, PvpLogger logger) throws IOException {
		this.logger = logger;
		init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, fileName);
	}
	@Override
	protected void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, String configFileName) {
		super.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, configFileName);
		
		// Trimmed only when present; the name is later resolved against the three config locations
		// to find the key file.
		secretKeyFileName = getStringPropertyErrorIfNotAvailable("SECRET_KEY_FILE_NAME");
		if (secretKeyFileName != null) {
			secretKeyFileName = secretKeyFileName.trim();
		}
		
		debugTicketCookieName = getStringPropertyErrorIfNotAvailable("DEBUG_TICKET_COOKIE_NAME");
		debugTicketCookieName = debugTicketCookieName.trim();
		
		cbcInitString = getStringPropertyErrorIfNotAvailable("CBC_INIT_STRING");
		if (cbcInitString != null) {
			cbcInitString = cbcInitString.trim();
			// A short init string only causes a warning; loading continues with it unchanged.
			if (cbcInitString.length() < 16) {
				warn("CBC_INIT_STRING should be at least 16 chars long.");
			}
			// The encrypter is built only when an init string exists; otherwise the field stays
			// null.
			try {
				// Any exception from finding the key file, opening its stream or creating the
				// encrypter is wrapped in one RuntimeException naming this class.
				URL secretKeyUrl = PortalUrlFinder.findSingularUrlInPaths(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, secretKeyFileName);
				encrypter = EncrypterFactory.getDefault().create(secretKeyUrl.openStream(), cbcInitString);
			} catch(Exception e) {
				throw new RuntimeException("Unable to initialise Encryption for "+getClass().getName()+".", e);
			}
		}
		secretText = getStringPropertyErrorIfNotAvailable("SECRET_TEXT");
		if (secretText!=null)
			secretText = secretText.trim();
		
		timeout_min = getIntPropertyErrorIfNotAvailable("TIMEOUT_MIN");
		// Timeout, secret text and cookie name are mandatory; the init string and key file name
		// are not checked here.
		if (timeout_min == null || secretText == null || debugTicketCookieName == null)
			throw new RuntimeException("Unable to initialise DebugTicket for "+getClass().getName()+".");
		// Both lists are read only after the mandatory values have passed the check above.
		debugTicketApplicationWhiteList = getPropertyStrArray("WHITELIST_DEBUGTICKET_COOKIE");
		ignoreApplicationList = getPropertyStrArray("IGNORE_APPL_OID");
	}
	@Override
	public PvpLogger getLogger() {
		return logger;
	}
	
	@Override
	public String getLoggerName() {
		return "pfpportal.debugTicket";
	}

	public String getSecretKeyFileName() {
		return secretKeyFileName;
	}
	
	public String getDebugTicketCookieName() {
		return debugTicketCookieName;
	}
	public String getCbcInitString() {
		return cbcInitString;
	}
	public Encrypter getEncrypter() {
		return encrypter;
	}
	public String getSecretText() {
		return secretText;
	}
	/**
	 * Unboxes timeout_min, which init guarantees is non-null once construction has succeeded.
	 */
	public int getTimeout_min() {
		return timeout_min;
	}
	/**
	 * A null id gives false. Both the id and each entry are lowercased, and String.matches must
	 * cover the whole id: the entry "abc.*" matches the id "ABC123" (lowercased to "abc123") but
	 * does not match "xabc1". The first matching entry returns true.
	 */
	public boolean isOnIgnoreList(ObjectId applOID) {
		if (applOID != null) {
			String lcAppOid = applOID.toString().toLowerCase();
			String [] ignoreList =  getIgnoreApplicationList();
			for (int i = 0; i < ignoreList.length; i++) {
				String currentApplication = ignoreList[i];
				currentApplication = currentApplication.toLowerCase();
				if (lcAppOid.matches(currentApplication)) {
					return true;
				}
			}
		}
		return false;
	}
	public String[] getIgnoreApplicationList() {
		return ignoreApplicationList;
	}
	public String[] getDebugTicketApplicationWhiteList() {
		return debugTicketApplicationWhiteList;
	}
}
