/*
 * Wraps an SSLSocketFactory so that the sockets it creates share one set of enabled protocols:
 * each createSocket overload delegates to the wrapped factory and passes the result through
 * enableProtocols, while the cipher suite getters delegate unchanged. The two fields are set once
 * in the constructor and only read afterwards.
 */
package at.gv.cio.stdportal.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A SSLSocketFactory that hands on to the SSLSocketFactory it wraps and sets
 * the enabled protocols on each socket created.
 */
public class StdSSLSocketFactory extends SSLSocketFactory {

	private final SSLSocketFactory sslSocketFactory;
	private final String[] enabledProtocols;

	/**
	 * @param sslSocketFactory the factory creating the sockets
	 * @param enabledProtocols the protocols enabled on each socket, <code>null</code> keeps those of the wrapped factory
	 */
	public StdSSLSocketFactory(SSLSocketFactory sslSocketFactory, String[] enabledProtocols) {
		this.sslSocketFactory = sslSocketFactory;
		this.enabledProtocols = enabledProtocols;
	}

	/**
	 * Sockets that are not SSLSockets, and every socket when enabledProtocols is null, stay
	 * untouched; the same socket object is returned, so each overload can return the call
	 * directly.
	 */
	private Socket enableProtocols(Socket socket) {
		if (enabledProtocols != null && socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
		}
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return sslSocketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return sslSocketFactory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket() throws IOException {
		// The unconnected socket gets its protocols before it connects, so the later handshake
		// already uses them.
		return enableProtocols(sslSocketFactory.createSocket());
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// Layering over an existing socket goes through the same step, so the protocol list
		// applies here too.
		return enableProtocols(sslSocketFactory.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableProtocols(sslSocketFactory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableProtocols(sslSocketFactory.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableProtocols(sslSocketFactory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableProtocols(sslSocketFactory.createSocket(address, port, localAddress, localPort));
	}
}
