// Stand-in for the crypto provider's TLS settings holder (ru.ZalteVio.ssl.util.cpSSLConfig): keeps the provider name the SDK chose.
package ru.ZalteVio.ssl.util;

public final class cpSSLConfig {

    private static String defaultSSLProvider;

    private cpSSLConfig() {
    }

    public static void setDefaultSSLProvider(String provider) {
        defaultSSLProvider = provider;
    }

    public static String getDefaultSSLProvider() {
        return defaultSSLProvider;
    }
}
