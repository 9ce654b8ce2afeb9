/*
 * Decorates another SSLSocketFactory. Every createSocket overload forwards to the delegate and
 * passes the new socket through enable, which narrows its enabled protocols. Cipher suite queries
 * go straight to the delegate unchanged. The delegate is the only state kept.
 */
package ru.zaltevio.mydss.sdk.v2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** Wraps the TLS context's socket factory so that every socket it makes has all supported current TLS protocols on. */
public final class TlsSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds the protocol list from what the socket supports, dropping any name starting with SSL
     * and the exact names TLSv1 and TLSv1.1. For example, supported {SSLv3, TLSv1, TLSv1.1,
     * TLSv1.2, TLSv1.3} gives enabled {TLSv1.2, TLSv1.3}. A socket that is not an SSLSocket is
     * returned untouched.
     */
    private Socket enable(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>();
            for (String protocol : ssl.getSupportedProtocols()) {
                if (!protocol.startsWith("SSL") && !protocol.equals("TLSv1") && !protocol.equals("TLSv1.1")) {
                    protocols.add(protocol);
                }
            }
            // If every supported protocol was filtered out, an empty array is passed here.
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // The layered form wraps the existing socket s. autoClose is handed through unchanged, so
        // whether s closes along with the new socket follows that flag as the delegate treats it.
        return enable(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enable(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enable(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enable(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enable(delegate.createSocket(address, port, localAddress, localPort));
    }
}
