package at.gv.cio.stdportal.http.servletwrapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * A portal filter buffering what a servlet writes, and handing it on afterwards.
 */
public class BufferingResponseWrapperTest {

	/** What the servlet writes stays in the buffer until it is copied into the original response. */
	@Test
	public void buffersUntilCopiedIntoOriginal() throws Exception {
		MockHttpServletResponse original = new MockHttpServletResponse();
		// Nothing written through the wrapper reaches the original until copyBufferedIntoOriginal.
		BufferingResponseWrapper buffering = new BufferingResponseWrapper(original);
		new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				resp.setStatus(201);
				resp.setContentType("text/plain");
				resp.setCharacterEncoding("UTF-8");
				resp.setHeader("X-App", "portal");
				// The encoding is set before getWriter, as the servlet API requires. Set
				// afterwards, it would not apply to the writer, and ü and ß would not come out as
				// these UTF-8 bytes.
				resp.getWriter().print("Gr\u00fc\u00dfe");
			}
		}.service(new MockHttpServletRequest("GET", "/app"), buffering);

		// Neither body nor headers have reached the original yet.
		assertEquals(0, original.getContentAsByteArray().length);
		assertNull(original.getHeader("X-App"));

		// The copy carries over status, content type, headers and body.
		buffering.copyBufferedIntoOriginal();
		assertEquals(201, original.getStatus());
		assertEquals("text/plain", original.getContentType());
		assertEquals("portal", original.getHeader("X-App"));
		assertEquals("Gr\u00fc\u00dfe", original.getContentAsString());
	}

	/** After resetBuffer, what the writer writes next is what is handed on. */
	@Test
	public void writerWritesIntoTheResetBuffer() throws Exception {
		MockHttpServletResponse original = new MockHttpServletResponse();
		BufferingResponseWrapper buffering = new BufferingResponseWrapper(original);
		buffering.getWriter().print("discarded");
		// The writer obtained again still writes into the buffer, now emptied.
		buffering.resetBuffer();
		buffering.getWriter().print("kept");
		buffering.copyBufferedIntoOriginal();
		assertEquals("kept", original.getContentAsString());
	}

	/** A redirect or an error is sent on instead of the body. */
	@Test
	public void sendsRedirectAndErrorOn() throws Exception {
		MockHttpServletResponse original = new MockHttpServletResponse();
		BufferingResponseWrapper buffering = new BufferingResponseWrapper(original);
		buffering.getOutputStream().write('x');
		// The redirect replaces what was already written, so 'x' never reaches the original.
		buffering.sendRedirect("http://127.0.0.1/login");
		buffering.copyBufferedIntoOriginal();
		assertEquals("http://127.0.0.1/login", original.getRedirectedUrl());
		assertEquals(0, original.getContentAsByteArray().length);

		original = new MockHttpServletResponse();
		buffering = new BufferingResponseWrapper(original);
		buffering.sendError(403, "forbidden");
		buffering.copyBufferedIntoOriginal();
		assertEquals(403, original.getStatus());
		assertEquals("forbidden", original.getErrorMessage());

		// a redirect of an inner buffering wrapper passes through the enclosing one
		original = new MockHttpServletResponse();
		// Only the outer wrapper is copied, yet the redirect still reaches the original through
		// the inner one.
		buffering = new BufferingResponseWrapper(new BufferingResponseWrapper(original));
		buffering.sendRedirect("http://127.0.0.1/login");
		buffering.copyBufferedIntoOriginal();
		assertEquals("http://127.0.0.1/login", original.getRedirectedUrl());
	}
}
