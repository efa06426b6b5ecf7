/*
 * Tests how PVP requests are read into a current PVP attribute set through the common context's
 * PVP version manager. A 2.1 request is read with its roles, and a 1.9 request is migrated to 2.1.
 * A 2.1 set with a chained set is migrated down to 1.8, and one roles string is rejected by the
 * roles parser. readRequest turns header name/value pairs into a proxied HttpServletRequest, opens
 * a transaction with it and gives that transaction the version manager before reading.
 */
package at.gv.cio.stdportal.common;

import static org.junit.Assert.assertEquals;

import at.gv.cio.stdportal.http.servletwrapping.PvpSecureWrappedHttpServletRequest;
import at.gv.cio.stdportal.tools.gvRightsParser.ParsingException;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParser;
import at.gv.cio.stdportal.tools.pvp.BasicPortalAttributeSet;
import at.gv.cio.stdportal.tools.pvp.CurrentPvpAttributeSet;
import at.gv.cio.stdportal.tools.pvp.PvpVersionDefinition_2_1;
import at.gv.cio.stdportal.tools.pvp.VersionedPvpAttributeSet;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The calls the portal sign-in plug-in makes on every request.
 */
public class CommonContextPvpRequestTest {

	/**
	 * Shared by all tests and set once in initCommonContext.
	 */
	private static CommonContext commonContext;

	@BeforeClass
	public static void initCommonContext() throws Exception {
		URL configURL = new File("src/main/webapp/WEB-INF/config").toURI().toURL();
		commonContext = new CommonContext();
		commonContext.init(null, configURL, configURL, null);
	}

	@Test
	public void pvp21RequestIsReadWithItsRoles() throws Exception {
		CurrentPvpAttributeSet pvp = readRequest("X-PVP-VERSION", "2.1", "X-PVP-USERID", "jdoe@example.gv.at",
				"X-PVP-GID", "AT:B:1:JDOE", "X-PVP-MAIL", "JDoe@Example.gv.at", "X-PVP-PRINCIPAL-NAME", "Doe",
				"X-PVP-GIVEN-NAME", "J&#xe4;ne", "X-PVP-ROLES", "RegisteredUser;Editor(ou=A12)");
		// The mail comes back in the case it was sent in.
		assertEquals("AT:B:1:JDOE|jdoe@example.gv.at|JDoe@Example.gv.at|Doe|J\u00e4ne",
				pvp.getGid() + "|" + pvp.getUserId() + "|" + pvp.getMail() + "|" + pvp.getPrincipalName() + "|" + pvp.getGivenName());
		assertEquals("RegisteredUser;Editor(ou=A12)", pvp.getRoles());
		// The normalised string lists Editor before RegisteredUser, unlike the input, and writes
		// the role without parameters with empty parentheses.
		assertEquals("Editor(ou=A12);RegisteredUser()", RolesParser.parseRolesString(pvp.getRoles()).getNormalised());
	}

	@Test
	public void pvp19RequestIsMigratedToTheCurrentVersion() throws Exception {
		// The 1.9 request uses X-Version and the X-AUTHENTICATE-/X-AUTHORIZE- header names instead
		// of the X-PVP- ones.
		CurrentPvpAttributeSet pvp = readRequest("X-Version", "1.9", "X-AUTHENTICATE-UserID", "jdoe@example.gv.at",
				"X-AUTHENTICATE-gvGid", "AT:B:1:JDOE", "X-AUTHENTICATE-mail", "jdoe@example.gv.at",
				"X-AUTHENTICATE-FamilyName", "Doe", "X-AUTHENTICATE-GivenName", "Jane", "X-AUTHORIZE-roles", "Reviewer");
		// After migration the version reads 2.1, and the family name comes back as the principal
		// name.
		assertEquals("2.1|AT:B:1:JDOE|jdoe@example.gv.at|Doe|Jane|Reviewer", pvp.getVersion() + "|" + pvp.getGid() + "|"
				+ pvp.getUserId() + "|" + pvp.getPrincipalName() + "|" + pvp.getGivenName() + "|" + pvp.getRoles());
	}

	/** Down to PVP 1.8 the OU-OKZ of each token becomes its ou, a chained token's too. */
	@Test
	public void chainedTokenIsDowngradedWithItsOwnOu() throws Exception {
		// This test builds its set without readRequest, so it opens a transaction context itself
		// and gives it the version manager, as readRequest does.
		TransactionContextManager.getInstance().initTransactionContext().setPvpVersionManager(commonContext.getPvpVersionManager());
		CurrentPvpAttributeSet pvp = new CurrentPvpAttributeSet(new VersionedPvpAttributeSet<PvpVersionDefinition_2_1>(
				new BasicPortalAttributeSet(BasicPortalAttributeSet.PvpAttributeNameFormat.SPROFILE),
				commonContext.getPvpVersionManager().getPvpVersionDefinition_2_1()));
		pvp.setOuOKZ("okz0");
		// Both calls act on the same chained set, as the assertion reading okz1 back shows.
		pvp.lasyGetChainedCurrentPvpAttributeSet().setOu("ou1");
		pvp.lasyGetChainedCurrentPvpAttributeSet().setOuOKZ("okz1");
		VersionedPvpAttributeSet<?> v18 = commonContext.getPvpVersionManager().migrateTo(pvp, "1.8");
		assertEquals("okz0|okz1", v18.getSingleValueBySProfileName("urn:oid:2.5.4.11") + "|" + v18.getSingleValueBySProfileName("urn:oid:2.5.4.11.1"));
	}

	@Test(expected = ParsingException.class)
	public void rolesWithAnEmptyParameterAreRejected() throws Exception {
		// The first role ends its parameters with a comma and nothing after it.
		RolesParser.parseRolesString("KIN_ADMINISTRATOR(VKZ=GGA-62030,);KIN_PUBLIC");
	}

	/** Reads a request with the given header names and values as the plug-in does. */
	private static CurrentPvpAttributeSet readRequest(String... headers) throws Exception {
		// A LinkedHashMap keeps the headers in the order given, which getHeaderNames hands on.
		final Map<String, String> headerMap = new LinkedHashMap<String, String>();
		// The arguments alternate name and value; an odd count throws at headers[i + 1].
		for (int i = 0; i < headers.length; i += 2) {
			headerMap.put(headers[i], headers[i + 1]);
		}
		// A dynamic proxy answers only the request methods listed in the switch.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(CommonContextPvpRequestTest.class.getClassLoader(),
				new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getHeaderNames": return Collections.enumeration(headerMap.keySet());
					case "getHeader": return headerMap.get(args[0]);
					case "getHeaders": return Collections.enumeration(Collections.singletonList(headerMap.get(args[0])));
					case "getRequestURL": return new StringBuffer("http://127.0.0.1:8080/geonetwork/srv/eng/catalog.search");
					case "getContentLength": return -1;
					// Any other method returns false if it returns boolean, otherwise null.
					default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		// The transaction is opened with the request wrapped in a
		// PvpSecureWrappedHttpServletRequest and with no response.
		TransactionContext transactionContext = TransactionContextManager.getInstance().initTransaction(
				new PvpSecureWrappedHttpServletRequest(request, null, commonContext), (HttpServletResponse) null, commonContext);
		transactionContext.setPvpVersionManager(commonContext.getPvpVersionManager());
		return commonContext.getPvpVersionManager().createCurrentPvpAttributeSet(request, true);
	}
}
