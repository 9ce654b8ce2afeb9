/*
 * Static logging helpers that prefix each message with a caller tag, write under one fixed Android
 * log tag, and filter by levels encoded as bits of logLevel. logLongMessage() splits long text
 * into chunks and sends each one through verbose() or debug().
 */
package ru.zaltevio.mydss.sdk.ui;

import org.json.JSONException;

import text.StringConcat;

public final class DssLog {
    // Bit mask of enabled levels; a level logs only when it and all lower levels are enabled
    public static int logLevel;
    private static final String TAG = "MYDSS-SDK2";

    static {
        new Object() {
        };
    }

    /**
     * Needs all five low bits (0x1f) set, the highest threshold in this class.
     */
    public static void verbose(String LOG_TAG, String message) {
        if ((logLevel & 0x1f) == 31) {
            android.util.Log.v(TAG, "[" + LOG_TAG
                    + "] " + message);
        }
    }

    public static void debug(String LOG_TAG, String message) {
        if ((logLevel & 0xf) == 15) {
            android.util.Log.d(TAG, "[" + LOG_TAG
                    + "] " + message);
        }
    }

    public static void info(String LOG_TAG, String message) {
        if ((logLevel & 7) == 7) {
            android.util.Log.i(TAG, "[" + LOG_TAG
                    + "] " + message);
        }
    }

    /**
     * Shares the threshold of 3 with warn(). This form also attaches a throwable, which is null
     * when called through the two-argument overload.
     */
    public static void warning(String LOG_TAG, String message,
                               Throwable t) {
        if ((logLevel & 3) == 3) {
            android.util.Log.w(TAG, StringConcat.concat("[", LOG_TAG,
                    "] ", message), t);
        }
    }

    public static void warning(String LOG_TAG, String message) {
        warning(LOG_TAG, message, null);
    }

    public static void error(String LOG_TAG, String message) {
        if ((logLevel & 1) == 1) {
            android.util.Log.e(TAG, "[" + LOG_TAG
                    + "] " + message);
        }
    }

    /**
     * Gated at the error threshold, so it logs whenever error() does.
     */
    public static void exception(String LOG_TAG, String message,
                                 Throwable stacktrace) {
        if ((logLevel & 1) == 1) {
            android.util.Log.e(TAG, StringConcat.concat("[", LOG_TAG,
                    "] ", message), stacktrace);
        }
    }

    /**
     * Maximum length of a single logged chunk
     */
    private static final int MAX_LOG_LENGTH = 1536;

    /**
     * os selects verbose instead of debug for every chunk. Example: 4000 characters are logged as
     * 1536, 1536 and 928; each call handles one chunk and recurses on the rest.
     */
    public static void logLongMessage(String LOG_TAG, String message, boolean os) {
        if (message.length() > MAX_LOG_LENGTH) {
            if (os) {
                if ((logLevel & 0x1f) == 31) {
                    verbose(LOG_TAG, message.substring(0, MAX_LOG_LENGTH));
                }
            } else if ((logLevel & 0xf) == 15) {
                debug(LOG_TAG, message.substring(0, MAX_LOG_LENGTH));
            }

            logLongMessage(LOG_TAG, message.substring(MAX_LOG_LENGTH), os);
        } else {
            if (os) {
                if ((logLevel & 0x1f) == 31) {
                    verbose(LOG_TAG, message);
                }
            } else if ((logLevel & 0xf) == 15) {
                debug(LOG_TAG, message);
            }
        }
    }

    public static void warn(String LOG_TAG, String message) {
        if ((logLevel & 3) == 3) {
            android.util.Log.w(TAG, "[" + LOG_TAG + "] " + message);
        }
    }

    /**
     * Unlike the other methods, this puts the caller tag into the message text after a fixed
     * bracket prefix.
     */
    public static void logJsonError(String LOG_TAG, JSONException e) {
        if ((logLevel & 0xf) == 15) {
            android.util.Log.d(TAG, "[JSONUtils] " + LOG_TAG, e);
        }
    }

    /**
     * Logged at the debug threshold under the caller tag.
     */
    public static void trace(String LOG_TAG, String location) {
        if ((logLevel & 0xf) == 15) {
            android.util.Log.d(TAG, "[" + LOG_TAG + "] -- Invoked: " +
                    location);
        }
    }
}
