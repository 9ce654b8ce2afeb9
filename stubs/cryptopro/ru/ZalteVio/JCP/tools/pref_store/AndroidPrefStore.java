// Stand-in for the crypto provider's preference store (ru.ZalteVio.JCP.tools.pref_store.AndroidPrefStore): the provider's settings in SharedPreferences.
package ru.ZalteVio.JCP.tools.pref_store;

import android.content.Context;
import android.content.SharedPreferences;

public final class AndroidPrefStore {

    private final SharedPreferences preferences;

    public AndroidPrefStore(Context context) {
        preferences = context.getSharedPreferences("jcp_prefs", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
