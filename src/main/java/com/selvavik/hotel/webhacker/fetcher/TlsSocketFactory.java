/*
 * Apache SSL socket factory that makes its sockets from its own TLS SSLContext, set up with a
 * SystemTrustManager, instead of from the context the superclass builds from the keystore. The
 * no-argument createSocket returns an unconnected socket. The layered form wraps an existing
 * connected socket and checks the host name with this factory's verifier before returning.
 */
package com.selvavik.hotel.webhacker.fetcher;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * Context behind every socket this factory creates; it is set once in the constructor.
     */
    SSLContext sslContext;

    public TlsSocketFactory(KeyStore keystore)
        throws KeyManagementException, KeyStoreException,
        NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(keystore);
        sslContext = SSLContext.getInstance("TLS");
        TrustManager atrustmanager[] = {
            new SystemTrustManager(this)
        };
        sslContext.init(null, atrustmanager, null);
    }

    public Socket createSocket()
        throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException
    {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws IOException when the host does not match the certificate, so the socket is
        // not returned in that case.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
