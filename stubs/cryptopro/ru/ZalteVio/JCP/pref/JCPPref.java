// Stand-in for the crypto provider's settings node (ru.ZalteVio.JCP.pref.JCPPref): java.util.prefs of the given class's package.
package ru.ZalteVio.JCP.pref;

import java.util.prefs.Preferences;

public final class JCPPref {

    private final Preferences node;

    public JCPPref(Class<?> owner) {
        node = Preferences.userNodeForPackage(owner);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return node.getBoolean(key, defaultValue);
    }
}
