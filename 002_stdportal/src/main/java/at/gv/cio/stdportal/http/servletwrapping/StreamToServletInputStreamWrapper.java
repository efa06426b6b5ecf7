/*
 * Adapts a plain InputStream to ServletInputStream by forwarding the single-byte read, which the
 * inherited read methods are built on.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

public class StreamToServletInputStreamWrapper extends ServletInputStream {
	private InputStream baseInputStream;
	
	public StreamToServletInputStreamWrapper(InputStream baseInput) {
		baseInputStream = baseInput;
	}

	@Override
	public int read() throws IOException {
		return baseInputStream.read();
	}

}
