/*
 * Process-wide holder whose preferences and devices manager stay null until assigned, beside a
 * string cache.
 */
package app.preferences

import devices.DevicesManager

import android.content.SharedPreferences

object PreferencesHolder {

    var preferences: SharedPreferences? = null
    var cache = hashMapOf<String, String>()
    var sharedInstance: DevicesManager? = null

}
