// Stand-in for the crypto provider's BKS trust store holder (ru.ZalteVio.JCSP.support.BKSTrustStore): the password of the app's security/cacerts store.
package ru.ZalteVio.JCSP.support;

public final class BKSTrustStore {

    public static final char[] STORAGE_PASSWORD = "changeit".toCharArray();

    private BKSTrustStore() {
    }
}
