// Stand-in for the crypto provider's XML signature initialisation (ru.ZalteVio.JCPxml.XmlInit): the JDK's XML signature API needs no set-up, so init only records it.
package ru.ZalteVio.JCPxml;

public final class XmlInit {

    private static boolean initialized;

    private XmlInit() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
