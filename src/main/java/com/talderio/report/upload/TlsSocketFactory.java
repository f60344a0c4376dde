/*
 * An Apache HttpClient SSL socket factory whose plain and layered sockets both come from its own
 * TLS context instead of the parent's, while hostname checking stays with the inherited behaviour.
 */
package com.talderio.report.upload;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * Each instance gets its own context, and the NoSuchAlgorithmException this can raise is
	 * declared by the constructor.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// Platform default trust managers verify the server certificate chain
		sslContext.init(null, null, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket to the given host and port.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}
}
