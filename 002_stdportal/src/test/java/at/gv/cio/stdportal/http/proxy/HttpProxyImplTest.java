/*
 * Tests HttpProxyImpl forwarding a POST to a JDK HttpServer on a free loopback port. The server
 * records each request header, the method, URI and body in a case-insensitive map. It then answers
 * 202 with a header, a Set-Cookie and a body. The test hides one header by name, the X-PVP headers
 * by a case-insensitive expression and the JSESSIONID cookie, then checks what reached the server
 * and what the mock response got back.
 */
package at.gv.cio.stdportal.http.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.gv.cio.stdportal.http.DefaultHttpsClientCertUrlConnectionHandler;
import at.gv.cio.stdportal.logging.TestPvpLogger;
import at.gv.cio.stdportal.tools.CopyStreamTool;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.sun.net.httpserver.HttpServer;

/**
 * The reverse proxy of a portal web application in front of a server on this machine.
 */
public class HttpProxyImplTest {

	/** The request goes to the server with its headers and cookies filtered, the answer comes back to the client. */
	@Test
	public void forwardsFilteredRequestAndHandsBackAnswer() throws Exception {
		// Case-insensitive keys let lookups such as X-Keep match whatever case the server reports
		// the header name in.
		final Map<String, String> received = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		// Port 0 lets the system pick a free port, read back through getAddress when the target
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
				// Several values of one header are joined with "|".
				received.put(header.getKey(), String.join("|", header.getValue()));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			CopyStreamTool.copyStreamsNoDebug(exchange.getRequestBody(), body);
			// Method, URI with its query and body are kept in one entry, e.g. "POST /app/form?x=1
			// q=1".
			received.put("request", exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			exchange.getResponseHeaders().add("X-Answer", "42");
			exchange.getResponseHeaders().add("Set-Cookie", "app=2; path=/app");
			byte[] answer = "Antwort".getBytes("UTF-8");
			// The content length is announced before the body is written.
			exchange.sendResponseHeaders(202, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/portal/app/form");
			request.addHeader("X-Keep", "yes");
			request.addHeader("X-Secret", "hidden");
			request.addHeader("X-Pvp-Token", "token");
			// JSESSIONID is to be hidden from the server, while app=1 is to pass.
			request.addHeader("Cookie", "JSESSIONID=abc;app=1");
			request.setContent("q=1".getBytes("UTF-8"));
			MockHttpServletResponse response = new MockHttpServletResponse();
			TestPvpLogger logger = new TestPvpLogger();
			HttpProxyImpl proxy = new HttpProxyImpl(request, response,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/app/form?x=1",
					new DefaultHttpsClientCertUrlConnectionHandler(null, null, null, null, null, logger, "proxy", null),
					null, null, logger, null, cookieName -> true);
			proxy.addHttpHeaderNameInvisibleForServer("X-Secret");
			proxy.addHttpHeaderNameRegExpInvisibleForServer("(?i)x-pvp-.*");
			proxy.addCookieNameInvisibleForServer("JSESSIONID");
			// startTransfer sends the request to the server and copies the answer into the mock
			// response.
			proxy.startTransfer();

			assertEquals("POST /app/form?x=1 q=1", received.get("request"));
			assertEquals("yes", received.get("X-Keep"));
			assertNull(received.get("X-Secret"));
			assertNull(received.get("X-Pvp-Token"));
			assertEquals("app=1", received.get("Cookie"));
			assertEquals(202, response.getStatus());
			assertEquals("42", response.getHeader("X-Answer"));
			// The server's Set-Cookie comes back with Path capitalised and Secure added.
			assertEquals("app=2; Path=/app; Secure", response.getHeader("Set-Cookie"));
			assertEquals("Antwort", response.getContentAsString());
		} finally {
			// The server is stopped in finally, so its port is released even when an assertion
			// fails.
			server.stop(0);
		}
	}
}
