// Stand-in for the crypto provider's TLS provider "JTLS" (ru.ZalteVio.ssl.Provider): TLS contexts come from the JDK (see TLSContext).
package ru.ZalteVio.ssl;

public final class Provider extends java.security.Provider {

    public Provider() {
        super("JTLS", "1.0", "TLS through the JDK");
    }
}
