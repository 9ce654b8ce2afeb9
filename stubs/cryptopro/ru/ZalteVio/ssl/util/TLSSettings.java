// Stand-in for the crypto provider's TLS settings (ru.ZalteVio.ssl.util.TLSSettings): keeps the settings the SDK makes.
package ru.ZalteVio.ssl.util;

public final class TLSSettings {

    private static boolean tlsProhibitDisabledValidation;
    private static boolean defaultEnableRevocation;
    private static boolean defaultCRLRevocationOnline;

    private TLSSettings() {
    }

    public static void setTlsProhibitDisabledValidation(boolean value) {
        tlsProhibitDisabledValidation = value;
    }

    public static boolean isTlsProhibitDisabledValidation() {
        return tlsProhibitDisabledValidation;
    }

    public static void setDefaultEnableRevocation(boolean value) {
        defaultEnableRevocation = value;
    }

    public static void setDefaultCRLRevocationOnline(boolean value) {
        defaultCRLRevocationOnline = value;
    }
}
