/*
 * Tests the resource servlet worker against a temporary web application folder holding
 * resources/portal.css, with secret.txt beside the resources folder. The worker serves a file with
 * its MIME type and Last-Modified, answers 304 to an If-Modified-Since equal to that
 * Last-Modified, and refuses a path that climbs out of resources. serve builds a GET request under
 * context /portal and servlet path /resources and runs an anonymous worker whose error pages only
 * set the status.
 */
package at.gv.cio.stdportal.http;

import static org.junit.Assert.assertEquals;

import at.gv.cio.stdportal.logging.SystemOutNamelessLogger;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * A portal web application's resource servlet serving the files of its web application folder.
 */
public class AbstractResourceServletWorkerTest {

	/**
	 * The rule creates the folder before writeWebApplication runs and deletes it after all tests.
	 */
	@ClassRule
	public static TemporaryFolder webApp = new TemporaryFolder();

	private static MockServletContext servletContext;

	@BeforeClass
	public static void writeWebApplication() throws Exception {
		// The servlet context is rooted at the folder's URI, so resource paths resolve to its
		// files.
		servletContext = new MockServletContext(webApp.getRoot().toURI().toString());
		webApp.newFolder("resources");
		Files.write(new File(webApp.getRoot(), "resources/portal.css").toPath(), "body {}".getBytes("UTF-8"));
		// secret.txt lies outside resources and is the target of the refusal test.
		webApp.newFile("secret.txt");
	}

	/** The file comes with its MIME type and Last-Modified; sent back as If-Modified-Since, it is not sent again. */
	@Test
	public void servesFileOnlyWhenModified() throws Exception {
		MockHttpServletResponse response = serve("/resources/portal.css", null);
		assertEquals(200, response.getStatus());
		assertEquals("text/css", response.getContentType());
		assertEquals("body {}", response.getContentAsString());
		String lastModified = response.getHeader("Last-Modified");
		// Both times are compared in whole seconds, since an HTTP date holds no milliseconds.
		assertEquals(new File(webApp.getRoot(), "resources/portal.css").lastModified() / 1000,
				response.getDateHeader("Last-Modified") / 1000);

		assertEquals(304, serve("/resources/portal.css", lastModified).getStatus());
		// The epoch date lies before the file's modification, so the file is sent again.
		assertEquals(200, serve("/resources/portal.css", "Thu, 01 Jan 1970 00:00:00 GMT").getStatus());
	}

	/** A path that leads out of the servlet's folder is refused with the error page. */
	@Test
	public void refusesFileOutsideResourceFolder() throws Exception {
		MockHttpServletResponse response = serve("/resources/../secret.txt", null);
		assertEquals(500, response.getStatus());
		// The 500 page only sets the status, so the body stays empty and nothing of secret.txt is
		// sent.
		assertEquals("", response.getContentAsString());
	}

	private static MockHttpServletResponse serve(String uri, String ifModifiedSince) {
		// The request URI is the context path followed by the resource path.
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/portal" + uri);
		request.setContextPath("/portal");
		request.setServletPath("/resources");
		if (ifModifiedSince != null) {
			request.addHeader("If-Modified-Since", ifModifiedSince);
		}
		final MockHttpServletResponse response = new MockHttpServletResponse();
		new AbstractResourceServletWorker(request, response, servletContext, new SystemOutNamelessLogger()) {
			public String getFavIconPath() { return "/resources/favicon.ico"; }
			public String getCustomResourcePath() { return null; }
			public String getHostSpecificResourcePath() { return null; }
			public void writeErrorPage404() { response.setStatus(404); }
			public void writeErrorPage500() { response.setStatus(500); }
		}.service();
		return response;
	}
}
