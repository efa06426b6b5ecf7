/*
 * Lets a plain OutputStream serve as a ServletOutputStream; write, flush and close pass straight
 * to the wrapped stream.
 */
package at.gv.cio.stdportal.http.servletwrapping;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

public class StreamToServletOutputStreamWrapper extends ServletOutputStream {
	private OutputStream baseOutputStream;
	
	public StreamToServletOutputStreamWrapper(OutputStream baseOutput) {
		baseOutputStream = baseOutput;
	}

	/**
	 * Array writes inherited from OutputStream end up here one byte at a time.
	 */
	@Override
	public void write(int b) throws IOException {
		baseOutputStream.write(b);
	}

	@Override
	public void flush() throws IOException {
		baseOutputStream.flush();
	}

	@Override
	public void close() throws IOException {
		baseOutputStream.close();
	}

}
