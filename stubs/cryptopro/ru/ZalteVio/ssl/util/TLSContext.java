// Stand-in for the crypto provider's TLS context factory (ru.ZalteVio.ssl.util.TLSContext): a JDK SSLContext that trusts the given key store.
package ru.ZalteVio.ssl.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class TLSContext {

    private TLSContext() {
    }

    /**
     * A client TLS context: keyStore/keyPassword give the client key (may be null), trustStore the
     * trusted roots. The provider name is the native provider's and is not used here.
     */
    public static SSLContext initClientSSL(String providerName, KeyStore keyStore, KeyStore trustStore, char[] keyPassword)
            throws GeneralSecurityException {
        KeyManagerFactory kmf = null;
        if (keyStore != null) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, keyPassword);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }
}
