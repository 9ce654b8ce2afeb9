// Stand-in for the crypto provider's resource loader (ru.ZalteVio.JCP.pref.JCPRes): the provider has no resources of its own here.
package ru.ZalteVio.JCP.pref;

public final class JCPRes {

    private static boolean loaded;

    private JCPRes() {
    }

    public static void load() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
