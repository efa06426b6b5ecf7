/*
 * Starts one shared host for the whole class, then drives it over HTTP with portal header sets and
 * checks the plain-text page it returns (user, name, email, profile, groups) to see who is signed
 * in. The `request`, `page` and `read` helpers share the static host, and headers are always
 * passed as name/value pairs. Tests that change the configuration or whitelist beans restore them
 * in `finally`, because every test runs against the same beans.
 */
package at.dalbedor.portal.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.fao.geonet.ApplicationContextHolder;
import org.fao.geonet.host.HostLauncher;
import org.fao.geonet.repository.UserGroupRepository;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Signs portal users in and out through the plug-in, as the GeoNetwork host stand-in joins it.
 */
public class PortalAuthenticationTest {

	private static HostLauncher host;

	@BeforeClass
	public static void startHost() throws Exception {
		// Port 0 means no port is hard-coded; every helper builds its URL from `getBaseUrl()`
		// instead.
		host = new HostLauncher("src/main/webapp", 0);
		host.start();
	}

	@AfterClass
	public static void stopHost() throws Exception {
		host.stop();
	}

	private static HttpURLConnection request(String path, String... headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(host.getBaseUrl() + path).openConnection();
		// Redirects are not followed, so the tests can read a 302 and its `Location` header
		// themselves.
		connection.setInstanceFollowRedirects(false);
		// Headers come as name, value, name, value; an odd count would throw on the missing value.
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		return connection;
	}

	private static String page(String... headers) throws IOException {
		return read(request("/", headers));
	}

	/** The page for a client at 127.0.0.2, which is no allowed proxy. */
	private static String pageFromOtherClient(String... headers) throws IOException {
		URL url = new URL(host.getBaseUrl() + "/");
		// A raw socket is used because it lets the test choose the local address it connects from,
		// which `HttpURLConnection` can't do.
		try (Socket socket = new Socket(url.getHost(), url.getPort(), InetAddress.getByName("127.0.0.2"), 0);
				Scanner scanner = new Scanner(socket.getInputStream(), "UTF-8")) {
			// HTTP/1.0 makes the server close the connection after replying, so the scanner reads
			// up to the end of the stream; the status line and headers stay in the result, which
			// `contains` checks ignore.
			StringBuilder get = new StringBuilder("GET " + url.getPath() + " HTTP/1.0\r\nHost: " + url.getAuthority() + "\r\n");
			for (int i = 0; i < headers.length; i += 2) {
				get.append(headers[i]).append(": ").append(headers[i + 1]).append("\r\n");
			}
			socket.getOutputStream().write(get.append("\r\n").toString().getBytes("UTF-8"));
			return scanner.useDelimiter("\\A").next();
		}
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The `\A` delimiter returns the whole stream as one token; an empty body makes
			// `next()` throw `NoSuchElementException`.
			return scanner.useDelimiter("\\A").next();
		}
	}

	/**
	 * The GID also forms the user id, so one call gives a consistent PVP 2.1 header set for one
	 * person.
	 */
	private static String[] pvp21(String gid, String mail, String roles) {
		return new String[] { "X-PVP-VERSION", "2.1", "X-PVP-USERID", gid + "@example.gv.at", "X-PVP-GID", gid,
				"X-PVP-MAIL", mail, "X-PVP-PRINCIPAL-NAME", "Muster", "X-PVP-GIVEN-NAME", "Max", "X-PVP-ROLES", roles };
	}

	@Test
	public void portalHeadersSignInCreateThenUpdateTheUser() throws Exception {
		assertTrue(page().contains("not signed in"));
		String first = page(pvp21("AT:B:0:Editor1", "Max@example.gv.at", "Editor(GKZ=10101)"));
		// The user is named by the lowercased GID, the mail is lowercased, given name comes before
		// principal name, and the role's parameter part is dropped, so `Editor(GKZ=10101)` gives
		// profile `Editor`.
		assertTrue(first, first.contains("user: at:b:0:editor1\nname: Max Muster\nemail: max@example.gv.at\nprofile: Editor"));
		// The same GID with a new mail updates the existing user rather than creating a second
		// one.
		assertTrue(page(pvp21("AT:B:0:Editor1", "neu@example.gv.at", "Editor")).contains("email: neu@example.gv.at"));
		// The same sign-in through the PVP 1.9 header names.
		String pvp19 = page("X-Version", "1.9", "X-AUTHENTICATE-UserID", "anna@example.gv.at", "X-AUTHENTICATE-gvGid", "AT:B:0:Anna",
				"X-AUTHENTICATE-mail", "anna@example.gv.at", "X-AUTHENTICATE-FamilyName", "Beispiel", "X-AUTHENTICATE-GivenName", "Anna",
				"X-AUTHORIZE-roles", "Reviewer");
		assertTrue(pvp19, pvp19.contains("user: at:b:0:anna\nname: Anna Beispiel\nemail: anna@example.gv.at\nprofile: Reviewer"));
		// no mail: the user can't be built, the request passes on to standard authentication
		assertTrue(page("X-PVP-VERSION", "2.1", "X-PVP-USERID", "nomail@example.gv.at", "X-PVP-GID", "AT:B:0:NoMail1",
				"X-PVP-ROLES", "Editor").contains("not signed in"));

		// Unsigned, this page answers 302 and opens a session; signing in later on that session
		// must redirect back to it.
		HttpURLConnection saved = request("/admin/settings");
		assertEquals(302, saved.getResponseCode());
		// Only the `name=value` part of the cookie is kept, dropping attributes such as the path.
		String session = saved.getHeaderField("Set-Cookie").split(";")[0];
		String[] headers = pvp21("AT:B:0:Editor1", "neu@example.gv.at", "Editor");
		HttpURLConnection signIn = request("/", "Cookie", session);
		for (int i = 0; i < headers.length; i += 2) {
			signIn.setRequestProperty(headers[i], headers[i + 1]);
		}
		// Reading a header sends the request, so all headers must be set before this line.
		assertEquals(host.getBaseUrl() + "/admin/settings", signIn.getHeaderField("Location"));
	}

	@Test
	public void registeredUserJoinsTheDefaultGroupOnce() throws Exception {
		page(pvp21("AT:B:0:Reg1", "reg@example.gv.at", "RegisteredUser"));
		String again = page(pvp21("AT:B:0:Reg1", "reg@example.gv.at", "RegisteredUser"));
		assertTrue(again, again.contains("profile: RegisteredUser\ngroups: [sample (RegisteredUser)]"));
		// The whole repository holds one membership after two sign-ins, so the second sign-in
		// added no duplicate.
		assertEquals(1, ApplicationContextHolder.get().getBean(UserGroupRepository.class).count());
	}

	@Test
	public void onlyWhitelistedClientsAreSignedIn() throws Exception {
		PortalAuthenticationModulConfiguration configuration = ApplicationContextHolder.get().getBean(PortalAuthenticationModulConfiguration.class);
		IPNetMaskComparatorBean whitelist = ApplicationContextHolder.get().getBean(IPNetMaskComparatorBean.class);
		// Kept so `finally` can put the original list back.
		List<String> masks = whitelist.getIpMaskWitelist();
		configuration.setClientAccessCheckEnabled(true);
		try {
			String[] headers = pvp21("AT:B:0:Far1", "far@example.gv.at", "Editor");
			// A direct request from loopback is not in the whitelist.
			assertTrue(page(headers).contains("not signed in"));
			String[] forwarded = Arrays.copyOf(headers, headers.length + 2);
			forwarded[headers.length] = "X-Forwarded-For";
			forwarded[headers.length + 1] = "10.1.2.3";
			// The forwarded address is ignored while the `X-Forwarded-For` option is off.
			assertTrue(page(forwarded).contains("not signed in"));
			configuration.setXforwardedForHeaderEnabled(true);
			// With the option on, the forwarded address is checked against the whitelist and is
			// admitted.
			assertTrue(page(forwarded).contains("user: at:b:0:far1"));
			// sent by a client that is no allowed proxy, the header doesn't count
			assertTrue(pageFromOtherClient(forwarded).contains("not signed in"));
			forwarded[headers.length + 1] = "172.16.0.9";
			// This address falls outside every default mask.
			assertTrue(page(forwarded).contains("not signed in"));
			// a whitelist entry that doesn't parse is left out, the others still admit
			whitelist.setIpMaskWitelist(Arrays.asList("10.0.0.0/x", "172.16.0.0/12"));
			// `init` is called after each set, so the changed list is read before the next
			// request.
			whitelist.init();
			assertTrue(page(forwarded).contains("user: at:b:0:far1"));
		} finally {
			configuration.setClientAccessCheckEnabled(false);
			configuration.setXforwardedForHeaderEnabled(false);
			whitelist.setIpMaskWitelist(masks);
			whitelist.init();
		}
	}

	@Test
	public void logoutRedirectsToThePortalsLogoutUrl() throws Exception {
		HttpURLConnection signIn = request("/", pvp21("AT:B:0:Out1", "out@example.gv.at", "Editor"));
		assertTrue(read(signIn).contains("user: at:b:0:out1"));
		String session = signIn.getHeaderField("Set-Cookie").split(";")[0];

		// The logout URL keeps only the host of the Referer, forces https and appends the
		// configured logout fragment.
		HttpURLConnection logout = request("/signout", "Cookie", session, "Referer", "https://portal.example.gv.at/geonetwork/srv/");
		assertEquals(302, logout.getResponseCode());
		assertEquals("https://portal.example.gv.at/logout", logout.getHeaderField("Location"));
		// The old session cookie no longer signs anyone in.
		assertTrue(read(request("/", "Cookie", session)).contains("not signed in"));
		// a plain-http Referer without a path, and none: the request's own host
		assertEquals("https://portal.example.gv.at/logout", request("/signout", "Referer", "http://portal.example.gv.at").getHeaderField("Location"));
		// Without a Referer, the host is taken from the request itself.
		assertEquals("https://127.0.0.1/logout", request("/signout").getHeaderField("Location"));

		PortalAuthenticationModulConfiguration configuration = ApplicationContextHolder.get().getBean(PortalAuthenticationModulConfiguration.class);
		String fragment = configuration.getPortallogoutUrlFragment();
		// A fragment that is already a full URL is used as it stands.
		configuration.setPortallogoutUrlFragment("https://sso.example.gv.at/logout?app=geonetwork");
		try {
			assertEquals("https://sso.example.gv.at/logout?app=geonetwork", request("/signout").getHeaderField("Location"));
		} finally {
			configuration.setPortallogoutUrlFragment(fragment);
		}
	}
}
