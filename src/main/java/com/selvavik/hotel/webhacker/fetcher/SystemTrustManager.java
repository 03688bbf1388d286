/*
 * Trust manager that passes each certificate check to the first X509TrustManager from the
 * platform's default TrustManagerFactory. The factory is set up with a null keystore, which makes
 * it use the system's default trust anchors. When the factory offers no X509 manager, the
 * constructor throws KeyStoreException; TlsSocketFactory's constructor then fails too, and the
 * client builder falls back to a default client.
 */
package com.selvavik.hotel.webhacker.fetcher;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default trust store.
 */
final class SystemTrustManager
    implements X509TrustManager
{
    final TlsSocketFactory factory;
    private final X509TrustManager platformTrustManager;

    SystemTrustManager(TlsSocketFactory paramSocketFactory)
        throws NoSuchAlgorithmException, KeyStoreException
    {
        super();
        factory = paramSocketFactory;
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        // Takes the first X509 manager the factory returns and ignores any after it.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers())
        {
            if (trustManager instanceof X509TrustManager)
            {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        if (found == null)
        {
            throw new KeyStoreException("No X509TrustManager available");
        }
        platformTrustManager = found;
    }

    public final void checkClientTrusted(X509Certificate ax509certificate[], String s)
        throws CertificateException
    {
        platformTrustManager.checkClientTrusted(ax509certificate, s);
    }

    /**
     * Throws the platform manager's CertificateException when the server chain does not lead to a
     * trusted anchor.
     */
    public final void checkServerTrusted(X509Certificate ax509certificate[], String s)
        throws CertificateException
    {
        platformTrustManager.checkServerTrusted(ax509certificate, s);
    }

    public final X509Certificate[] getAcceptedIssuers()
    {
        return platformTrustManager.getAcceptedIssuers();
    }
}
