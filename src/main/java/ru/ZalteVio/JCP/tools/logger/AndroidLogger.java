/*
 * Sends the library's log calls to android.util.Log under the tag JCP. Each method first asks
 * Log.isLoggable for one fixed priority, and only then walks the stack in describeCaller and
 * builds the text, so a disabled level costs a single check. Entries read Class.method :: message,
 * followed by objects, exception messages or a hex dump. enter, exit, the sub* methods, dump,
 * errorDebug and ignoredException use VERBOSE; trace, traceFormat and pref use INFO;
 * error(String), error(Throwable) and thrown use WARN; fatal and error(String, Throwable) use
 * ERROR.
 */
package ru.ZalteVio.JCP.tools.logger;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import ru.ZalteVio.JCP.Util.CharacterEncoder;
import ru.ZalteVio.JCP.Util.HexDumpEncoder;
import ru.ZalteVio.JCP.tools.HexString;

public final class AndroidLogger implements DefaultLoggerInterface {

    private static final String DEFAULT_TAG = "JCP";
    /**
     * This is the only tag passed to Log, and the constructor always sets it to DEFAULT_TAG.
     */
    private final String tag;

    public AndroidLogger() {
        tag = DEFAULT_TAG;
    }

    /**
     * Reads the frame at fixed index 3 of the current thread's stack, so the reported class and
     * method depend on how many frames lie between getStackTrace and the logger's caller. Every
     * public method calls this directly, which keeps that depth the same for all of them; adding a
     * helper layer in between would shift it.
     */
    private CallerDescription describeCaller() {
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        int rightShift = 3;
        String callerClassName = stackTraceElements[rightShift].getClassName();
        String callerMethodName = stackTraceElements[rightShift].getMethodName();
        return new CallerDescription(callerClassName, callerMethodName);
    }

    /**
     * Encodes the buffer with HexDumpEncoder.encodeBuffer. The newline written first puts the dump
     * on its own lines below the header. On IOException nothing is logged, and the bytes become
     * text with the platform default charset.
     */
    @Override
    public void dump(String msg, Object obj, ByteBuffer ib) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            CharacterEncoder e = new HexDumpEncoder();
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write('\n');
            try {
                e.encodeBuffer(ib, os);
                Log.v(tag,
                    caller.name + "." + caller.method + " :: " + msg + " :: " + obj + new String(
                        os.toByteArray()));
            } catch (IOException exc) {
            }
        }
    }

    /**
     * The literal " enter" keeps its leading space, so the text reads "Class.method ::  enter"
     * with two spaces.
     */
    @Override
    public void enter() {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + " enter");
        }
    }

    /**
     * Plain error messages log at WARN, one level below fatal's ERROR.
     */
    @Override
    public void error(String msg) {
        if (Log.isLoggable(tag, Log.WARN)) {
            final CallerDescription caller = describeCaller();
            Log.w(tag, caller.name + "." + caller.method + " :: " + msg);
        }
    }

    /**
     * Debug detail for errors goes to VERBOSE, not to WARN like error(String).
     */
    @Override
    public void errorDebug(String debugMsg) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + debugMsg);
        }
    }

    @Override
    public void exit() {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + " exit");
        }
    }

    @Override
    public void fatal(String msg) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            final CallerDescription caller = describeCaller();
            Log.e(tag, caller.name + "." + caller.method + " :: " + msg);
        }
    }

    /**
     * Ignored exceptions stay at VERBOSE, with the message, the exception message and the stack
     * trace.
     */
    @Override
    public void ignoredException(String msg, Throwable e) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag,
                caller.name + "." + caller.method + " :: " + msg + " :: " + e.getMessage(), e);
        }
    }

    /**
     * Maps a java.util.logging level value to an Android priority and then asks isLoggable. OFF
     * returns false at once; SEVERE maps to ERROR and WARNING to WARN. CONFIG, FINE, FINER, FINEST
     * and ALL map to DEBUG, and INFO or any other value maps to INFO. For example, 500 (FINE)
     * checks DEBUG, and a custom 850 falls back to INFO.
     */
    @Override
    public boolean isLogEnabled(int level) {
        if (Level.OFF.intValue() == level) {
            return false;
        }

        int level1 = Log.INFO;

        if (Level.SEVERE.intValue() == level) {
            level1 = Log.ERROR;
        } else if (Level.WARNING.intValue() == level) {
            level1 = Log.WARN;
        } else if (Level.INFO.intValue() == level) {
            level1 = Log.INFO;
        } else if (Level.CONFIG.intValue() == level) {
            level1 = Log.DEBUG;
        } else if (Level.ALL.intValue() == level) {
            level1 = Log.DEBUG;
        } else if (Level.FINE.intValue() == level) {
            level1 = Log.DEBUG;
        } else if (Level.FINER.intValue() == level) {
            level1 = Log.DEBUG;
        } else if (Level.FINEST.intValue() == level) {
            level1 = Log.DEBUG;
        }
        return Log.isLoggable(tag, level1);
    }

    /**
     * Preference entries are logged at INFO with the node's toString, the key and the value.
     */
    @Override
    public void pref(Preferences node, String key, Object value) {
        if (Log.isLoggable(tag, Log.INFO)) {
            final CallerDescription caller = describeCaller();
            Log.i(tag, caller.name + "." + caller.method + " :: " +
                node + " :: " + key + " = " + value);
        }
    }

    @Override
    public void subEnter() {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + " sub enter");
        }
    }

    @Override
    public void subExit() {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + " sub exit");
        }
    }

    /**
     * Same text as thrown(String, Throwable), but at VERBOSE instead of WARN.
     */
    @Override
    public void subThrown(String msg, Throwable e) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();

            Log.v(tag,
                caller.name + "." + caller.method + " :: " + msg + " :: " + e.getMessage(), e);
        }
    }

    /**
     * The Level argument is not used; this logs at VERBOSE whatever level is passed.
     */
    @Override
    public void subTrace(Level level, String msg) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();

            Log.v(tag, caller.name + "." + caller.method + " :: " + msg);
        }
    }

    /**
     * The bytes appear as text from HexString.toHex, on the same line as the message after ::.
     */
    @Override
    public void subTraceArray(Level level, String msg, byte[] bytes) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + msg + " :: " +
                HexString.toHex(bytes));
        }
    }

    /**
     * Replaces each {i} with argument i as text. Presence is tested on the original msg, so extra
     * arguments are ignored and placeholders without an argument stay literal; for example, "a {0}
     * b {2}" with (7, null) gives "a 7 b {2}". Inserted text that contains a later placeholder
     * found in msg is replaced as well.
     */
    @Override
    public void subTraceFormat(Level level, String msg, Object... bytes) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            String formatMsg = msg;
            for (int i = 0; i < bytes.length; ++i) {
                final String insertionPoint = "{" + i + "}";
                if (msg.contains(insertionPoint)) {
                    formatMsg = formatMsg.replace(insertionPoint, "" + bytes[i]);
                }
            }

            Log.v(tag, caller.name + "." + caller.method + " :: " + formatMsg);
        }

    }

    /**
     * Thrown exceptions log at WARN with both the caller's message and e.getMessage(), plus the
     * stack trace.
     */
    @Override
    public void thrown(String msg, Throwable e) {
        if (Log.isLoggable(tag, Log.WARN)) {
            final CallerDescription caller = describeCaller();
            Log.w(tag, caller.name + "." + caller.method + " :: " + msg + " :: " +
                e.getMessage(), e);
        }
    }

    @Override
    public void trace(String msg) {
        if (Log.isLoggable(tag, Log.INFO)) {
            final CallerDescription caller = describeCaller();
            Log.i(tag, caller.name + "." + caller.method + " :: " + msg);
        }
    }

    /**
     * Same placeholder substitution as subTraceFormat, but logged at INFO.
     */
    @Override
    public void traceFormat(String format, Object... args) {
        if (Log.isLoggable(tag, Log.INFO)) {
            final CallerDescription caller = describeCaller();
            String formatMsg = format;
            for (int i = 0; i < args.length; ++i) {
                final String insertionPoint = "{" + i + "}";
                if (format.contains(insertionPoint)) {
                    formatMsg = formatMsg.replace(insertionPoint, "" + args[i]);
                }
            }
            Log.i(tag, caller.name + "." + caller.method + " :: " + formatMsg);
        }
    }

    /**
     * Like the three-argument dump, but with no object between the message and the hex text, and
     * no :: before the dump.
     */
    @Override
    public void dump(String msg, ByteBuffer ib) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            CharacterEncoder e = new HexDumpEncoder();
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write('\n');
            try {
                e.encodeBuffer(ib, os);
                Log.v(tag,
                    caller.name + "." + caller.method + " :: " + msg + new String(
                        os.toByteArray()));
            } catch (IOException exc) {
            }
        }
    }

    /**
     * The argument is printed through string concatenation, so null prints as null, after a second
     * :: separator.
     */
    @Override
    public void enter(Object obj) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + " enter" + " :: " + obj);
        }
    }

    /**
     * This overload logs at ERROR, unlike error(String) and error(Throwable), which log at WARN.
     */
    @Override
    public void error(String msg, Throwable e) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            final CallerDescription caller = describeCaller();
            Log.e(tag, caller.name + "." + caller.method + " :: " + msg + " :: " +
                e.getMessage(), e);
        }
    }

    @Override
    public void exit(Object obj) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + " exit" + " :: " + obj);
        }
    }

    /**
     * Only msg goes into the text; the exception's message and stack trace reach Log through the
     * throwable argument.
     */
    @Override
    public void fatal(String msg, Throwable e) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            final CallerDescription caller = describeCaller();
            Log.e(tag, caller.name + "." + caller.method + " :: " + msg, e);
        }
    }

    @Override
    public void subEnter(Object obj) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag,
                caller.name + "." + caller.method + " :: " + " sub enter" + " :: " + obj);
        }
    }

    @Override
    public void subExit(Object obj) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag,
                caller.name + "." + caller.method + " :: " + " sub exit" + " :: " + obj);
        }
    }

    /**
     * The Level is ignored here as well; obj follows the message after ::.
     */
    @Override
    public void subTrace(Level level, String msg, Object obj) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + msg + " :: " + obj);
        }
    }

    @Override
    public void trace(String msg, Object obj) {
        if (Log.isLoggable(tag, Log.INFO)) {
            final CallerDescription caller = describeCaller();
            Log.i(tag, caller.name + "." + caller.method + " :: " + msg + " :: " + obj);
        }
    }

    /**
     * Encodes a byte array instead of a ByteBuffer; the output layout and the silent IOException
     * handling match the ByteBuffer dumps.
     */
    @Override
    public void dump(String msg, byte[] buf) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            CharacterEncoder e = new HexDumpEncoder();
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write('\n');
            try {
                e.encodeBuffer(buf, os);
                Log.v(tag,
                    caller.name + "." + caller.method + " :: " + msg + new String(
                        os.toByteArray()));
            } catch (IOException exc) {
            }
        }
    }

    @Override
    public void enter(Object obj1, Object obj2) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag,
                caller.name + "." + caller.method + " :: " + " enter" + " :: " + obj1 + " :: " +
                    obj2);
        }
    }

    @Override
    public void subEnter(Object obj1, Object obj2) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            // The split literals still yield " :: " between the label and obj1, as in
            // subEnter(Object).
            Log.v(tag, caller.name + "." + caller.method + " :: " + " sub enter" + " ::" +
                " " + obj1 + " :: " + obj2);
        }
    }

    @Override
    public void enter(Object obj1, Object obj2, Object obj3) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag,
                caller.name + "." + caller.method + " :: " + " enter" + " :: " + obj1 + " :: " +
                    obj2 + " :: " + obj3);
        }
    }

    /**
     * The text carries only e.getMessage(), which reads null for exceptions without a message; the
     * stack trace comes through the throwable argument.
     */
    @Override
    public void ignoredException(Throwable e) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag,
                caller.name + "." + caller.method + " :: " + e.getMessage(), e);
        }
    }

    @Override
    public void subThrown(Throwable e) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag,
                caller.name + "." + caller.method + " :: " + e.getMessage(), e);
        }
    }

    /**
     * The int[] overload takes its text from HexString.toHex for int arrays.
     */
    @Override
    public void subTraceArray(Level level, String msg, int[] bytes) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();
            Log.v(tag, caller.name + "." + caller.method + " :: " + msg + " :: " +
                HexString.toHex(bytes));
        }
    }

    @Override
    public void thrown(Throwable e) {
        if (Log.isLoggable(tag, Log.WARN)) {
            final CallerDescription caller = describeCaller();
            Log.w(tag, caller.name + "." + caller.method + " :: " + e.getMessage(), e);
        }
    }

    /**
     * Logged at WARN like thrown(Throwable), not at ERROR like error(String, Throwable).
     */
    @Override
    public void error(Throwable e) {
        if (Log.isLoggable(tag, Log.WARN)) {
            final CallerDescription caller = describeCaller();
            Log.w(tag, caller.name + "." + caller.method + " :: " + e.getMessage(), e);
        }
    }

    /**
     * Appends the exception's toString, that is, its class name and message, and passes no
     * throwable, so no stack trace is logged.
     */
    @Override
    public void fatal(Throwable e) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            final CallerDescription caller = describeCaller();
            Log.e(tag, caller.name + "." + caller.method + " :: " + e);
        }
    }

    @Override
    public void subTrace(Level level, String msg, Throwable e) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            final CallerDescription caller = describeCaller();

            Log.v(tag,
                caller.name + "." + caller.method + " :: " + msg + " :: " + e.getMessage(), e);
        }
    }

    /**
     * Unlike the other trace overloads, this one passes the throwable to Log.i, so its stack trace
     * is logged at INFO.
     */
    @Override
    public void trace(String msg, Throwable e) {
        if (Log.isLoggable(tag, Log.INFO)) {
            final CallerDescription caller = describeCaller();
            Log.i(tag, caller.name + "." + caller.method + " :: " + msg + " :: " +
                e.getMessage(), e);
        }
    }
}
