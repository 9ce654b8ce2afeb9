/*
 * Declares the logging operations the provider calls, in overloaded families: enter and exit with
 * up to three objects, trace and sub-trace messages, error, fatal and thrown with or without a
 * Throwable, and dumps of byte arrays and ByteBuffers.
 */
package ru.ZalteVio.JCP.tools.logger;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.prefs.Preferences;

/** The provider's logger: tracing, errors and dumps, at java.util.logging levels. */
public interface DefaultLoggerInterface {

    void dump(String msg, Object obj, ByteBuffer ib);

    void enter();

    void error(String msg);

    void errorDebug(String debugMsg);

    void exit();

    void fatal(String msg);

    void ignoredException(String msg, Throwable e);

    /**
     * Takes the level as an int, while the sub-trace methods take a java.util.logging.Level.
     */
    boolean isLogEnabled(int level);

    void pref(Preferences node, String key, Object value);

    void subEnter();

    void subExit();

    void subThrown(String msg, Throwable e);

    void subTrace(Level level, String msg);

    void subTraceArray(Level level, String msg, byte[] bytes);

    void subTraceFormat(Level level, String msg, Object... bytes);

    void thrown(String msg, Throwable e);

    void trace(String msg);

    /**
     * Takes a format string with arguments and no level, unlike subTraceFormat.
     */
    void traceFormat(String format, Object... args);

    void dump(String msg, ByteBuffer ib);

    void enter(Object obj);

    void error(String msg, Throwable e);

    void exit(Object obj);

    void fatal(String msg, Throwable e);

    void subEnter(Object obj);

    void subExit(Object obj);

    void subTrace(Level level, String msg, Object obj);

    void trace(String msg, Object obj);

    void dump(String msg, byte[] buf);

    void enter(Object obj1, Object obj2);

    void subEnter(Object obj1, Object obj2);

    void enter(Object obj1, Object obj2, Object obj3);

    void ignoredException(Throwable e);

    void subThrown(Throwable e);

    /**
     * An int[] overload of subTraceArray.
     */
    void subTraceArray(Level level, String msg, int[] bytes);

    void thrown(Throwable e);

    void error(Throwable e);

    void fatal(Throwable e);

    void subTrace(Level level, String msg, Throwable e);

    void trace(String msg, Throwable e);
}
