package ru.zaltevio.mydss.sdk.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single fields of the server's JSON answers. A missing or mistyped field is logged at
 * debug level and read as null, 0 or false.
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    public static String getString(String key, JSONObject json) {
        try {
            return json.isNull(key) ? null : json.getString(key);
        } catch (JSONException e) {
            DssLog.logJsonError(key, e);
            return null;
        }
    }

    public static boolean getBoolean(String key, JSONObject json) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            DssLog.logJsonError(key, e);
            return false;
        }
    }

    public static int getInt(String key, JSONObject json) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            DssLog.logJsonError(key, e);
            return 0;
        }
    }

    public static long getLong(String key, JSONObject json) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            DssLog.logJsonError(key, e);
            return 0L;
        }
    }

    /** The nested key protection flags of a policy answer, or null. */
    public static JSONObject getKeyProtectionFlags(JSONObject json) {
        return json.optJSONObject("keyProtectionFlags");
    }
}
