/*
 * Adapts java.util.logging to the project's logger interface. Each method checks a level, reads
 * the source class and method from element 2 of CallerStack.get(), and writes one record through
 * Logger.logp. The constructor binds the named logger and caches its effective level once, walking
 * up parent loggers when the logger has no level of its own. Most methods gate on that cached
 * level. The error, errorDebug and fatal methods instead pass a fixed pair of levels to
 * checkLogLevel, so the logger's own filtering in logp decides whether their records appear. The
 * fixed record levels range from ALL for dumps, through FINEST for sub-entry and sub-exit, up to
 * SEVERE for fatal.
 */
package ru.ZalteVio.JCP.tools.logger;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.prefs.Preferences;

import ru.ZalteVio.JCP.Util.CharacterEncoder;
import ru.ZalteVio.JCP.Util.HexDumpEncoder;
import ru.ZalteVio.JCP.tools.HexString;

public final class BasicLogger implements DefaultLoggerInterface {

    /**
     * Cached threshold. The constructor replaces this OFF default with the effective level, which
     * may be null. Nothing assigns it again, so later level changes on the underlying logger do
     * not affect any method gated on it.
     */
    private java.util.logging.Level level = java.util.logging.Level.OFF;

    /**
     * Bound by name in the constructor. While it is null, checkLogLevel returns false, so every
     * logging method writes nothing.
     */
    private java.util.logging.Logger logger = null;

    ////////////////////////////////// Constants //////////////////////////////

    private static final String ENTRY_LABEL  = "ENTRY";

    private static final String ERROR_LABEL  = "ERROR";

    private static final String RETURN_LABEL = "RETURN";
    /**
     * The formatter fills the placeholder from the single parameter, so exit(42) renders as RETURN
     * 42.
     */
    private static final String RETURN_ONE_ARG = "RETURN {0}";

    private static final String THROW_LABEL  = "THROW";
    private static final String IGNORE_THROWN_LABEL =
            "IGNORE THROWN";

    public BasicLogger(String clazz, String bundleName)
    {
        // Logger.getLogger returns the same instance for the same name, so BasicLoggers built with
        // one name share one underlying logger and its configuration.
        logger = java.util.logging.Logger.getLogger(clazz);
        // Example: for a logger with no level of its own whose parent is a root set to INFO, this
        // yields INFO.
        level = getEffectiveLevel(); 
    } 

    /**
     * Returns the logger's own level. If that is null, it returns the first non-null level found
     * by walking up getParent(). It returns null when the logger is null or when no ancestor up to
     * the root has a level.
     */
    private java.util.logging.Level getEffectiveLevel()
    {
        if (logger == null) {
            return null; 
        }

        java.util.logging.Level currentLevel = logger.getLevel();
        
        if (currentLevel == null) {
            // hierarchy search

            java.util.logging.Logger loggerChild = logger;
            java.util.logging.Logger loggerParent = null;
            
            // Each pass moves one step toward the root. The loop stops at the first ancestor with
            // a level, or when getParent() returns null.
            do  {
                loggerParent = loggerChild.getParent();
                
                if (loggerParent == null)
                    break; 
                
                currentLevel = loggerParent.getLevel();
                    
                loggerChild = loggerParent; 
            } while (currentLevel == null);
        }
            
        return currentLevel;
    }
    
    /**
     * True when value is at or above the threshold, and a null threshold disables everything.
     * Example: threshold INFO (800) rejects FINER (400) and accepts WARNING (900). Threshold OFF
     * (Integer.MAX_VALUE) accepts only OFF itself.
     */
    private static boolean isLevelEnabled(java.util.logging.Level level, int value)
    {
        return (level != null) && 
                (value >= level.intValue());
    }

    /**
     * Static form for callers that hold their own effective level. It does not look at any logger,
     * and levelDest must be non-null.
     */
    public static boolean checkLogActualLevel(java.util.logging.Level levelEffective, java.util.logging.Level levelDest)
    {
        return isLevelEnabled(levelEffective, levelDest.intValue());
    }

    /**
     * The first argument is the threshold and the second the record level. Returns false when the
     * logger is null; a null levelCheck throws NullPointerException.
     */
    public boolean checkLogLevel(java.util.logging.Level level, java.util.logging.Level levelCheck)
    {
        return isLoggerEnabled(level, levelCheck.intValue());
    } 

    @Override
    public void dump(String title, java.nio.ByteBuffer buf)
    {
        // Level.ALL is Integer.MIN_VALUE, so dumps pass only when the cached threshold is itself
        // ALL.
        if (checkLogLevel(this.level, java.util.logging.Level.ALL)) {
            // The stack is captured only after the check passes, so a disabled call never calls
            // CallerStack.get().
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            // Index 2 of the captured stack supplies the source class and method. logp takes these
            // explicitly instead of inferring them.
            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();
    
            CharacterEncoder encoder = new HexDumpEncoder();
    
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The leading newline makes the hex dump start on its own line after the title.
            baos.write('\n');
            
            try {
                // An IOException from the encoder is swallowed, and in that case no record is
                // written at all.
                encoder.encodeBuffer(buf, baos);
                // new String decodes the encoded bytes with the platform default charset.
                logger.logp(java.util.logging.Level.ALL, currentClass, currentMethod, "{0} {1}", 
                    new Object[] {title, new String(baos.toByteArray())}); 
            } catch (IOException e1) {
                // Ignore it.
            }
        }
    }

    @Override
    public void enter()
    {
        // Entry and exit log at FINER, one step above the FINEST used by subEnter and subExit.
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 
    
            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();
            
            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, ENTRY_LABEL);
        }
    }

    @Override
    public void error(String message)
    {
        // Both arguments are the constant WARNING, so this check passes whenever the logger exists
        // and ignores the cached level. Whether the record appears is left to the logger's own
        // level inside logp.
        if (checkLogLevel(java.util.logging.Level.WARNING, java.util.logging.Level.WARNING)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.WARNING, currentClass, currentMethod, message); 
        }
    }

    @Override
    public void errorDebug(String message)
    {
        // Same fixed-pair check as error, but the record goes out at FINE, so only the logger's
        // own level filters it.
        if (checkLogLevel(java.util.logging.Level.FINE, java.util.logging.Level.FINE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINE, currentClass, currentMethod, message); 
        }
    }

    @Override
    public void exit()
    {
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, RETURN_LABEL); 
        }
    }

    @Override
    public void fatal(String message)
    {
        // With the fixed SEVERE pair, only a null logger stops this call before logp.
        if (checkLogLevel(java.util.logging.Level.SEVERE, java.util.logging.Level.SEVERE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.SEVERE, currentClass, currentMethod, message); 
        }
    }

    @Override
    public void ignoredException(String message, Throwable exception)
    {
        // Recorded at FINE with the throwable attached to the record rather than formatted into
        // the message.
        if (checkLogLevel(this.level, java.util.logging.Level.FINE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINE, currentClass, currentMethod, message, exception); 
        }
    }

    /**
     * Null-logger guard in front of isLevelEnabled. Both checkLogLevel and isLogEnabled go through
     * here.
     */
    private boolean isLoggerEnabled(java.util.logging.Level level, int value)
    {
        if (logger == null) {
            return false;
        }
        return isLevelEnabled(level, value);
    }

    @Override
    public boolean isLogEnabled(int value)
    {
        return isLoggerEnabled(this.level, value);
    }

    @Override
    public void pref(Preferences pref, String key, Object value)
    {
        // Builds a CONFIG record from PREF_FORMAT. Example: key timeout with value 30 renders as
        // the node's toString, a dot, then timeout=30.
        if (checkLogLevel(this.level, java.util.logging.Level.CONFIG)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.CONFIG, currentClass, currentMethod,
                    PREF_FORMAT, new Object[] {pref, key, value}); 
        }
    } 

    @Override
    public void subEnter()
    {
        // Sub-entries appear only when the cached threshold is FINEST or ALL.
        if (checkLogLevel(this.level, java.util.logging.Level.FINEST)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINEST, currentClass, currentMethod, ENTRY_LABEL); 
        }
    }

    @Override
    public void subExit()
    {
        if (checkLogLevel(this.level, java.util.logging.Level.FINEST)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINEST, currentClass, currentMethod, RETURN_LABEL); 
        }
    }

    @Override
    public void subThrown(String message, Throwable exception)
    {
        // Logged at FINER, one step above subEnter and subExit, so it shows at the same threshold
        // as enter and exit.
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, message,
                    exception); 
        }
    }

    @Override
    public void subTrace(java.util.logging.Level level, String message)
    {
        // The caller's level is compared to the cached threshold and then used as the record
        // level. A null level throws NullPointerException inside checkLogLevel.
        if (checkLogLevel(this.level, level)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(level, currentClass, currentMethod, message); 
        }
    }

    @Override
    public void subTraceArray(java.util.logging.Level level, String message, byte[] array)
    {
        if (checkLogLevel(this.level, level)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // TRACE_ARRAY_FORMAT puts no separator between message and length. Example: message
            // len with a 16-byte array renders as len16: followed by the hex text. Once the level
            // passes, a null array throws NullPointerException.
            logger.logp(level, currentClass, currentMethod, TRACE_ARRAY_FORMAT, new Object[] {message, array.length,
                    HexString.toHex(array)}); 
        }
    }

    @Override
    public void subTraceFormat(java.util.logging.Level level, String message, Object ... params)
    {
        if (checkLogLevel(this.level, level)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // Here message itself is the MessageFormat pattern, so its placeholders such as {0}
            // are filled from params, and literal braces in it must be quoted.
            logger.logp(level, currentClass, currentMethod, message, params); 
        }
    }

    @Override
    public void thrown(String message, Throwable exception)
    {
        if (checkLogLevel(this.level, java.util.logging.Level.FINE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINE, currentClass, currentMethod, message,
                    exception); 
        }
    }

    @Override
    public void trace(String message)
    {
        if (checkLogLevel(this.level, java.util.logging.Level.INFO)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.INFO, currentClass, currentMethod, message); 
        }
    }

    @Override
    public void traceFormat(String message, Object... params)
    {
        if (checkLogLevel(this.level, java.util.logging.Level.INFO)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // As in subTraceFormat, message is the pattern and params fill its placeholders.
            logger.logp(java.util.logging.Level.INFO, currentClass, currentMethod, message, params); 
        }
    }

    ////////////////////////////////// Constants //////////////////////////////

    private static final String ENTRY_ONE_ARG = "ENTRY {0}";
    private static final String ENTRY_TWO_ARGS = "ENTRY {0} {1}";
    private static final String ENTRY_THREE_ARGS = "ENTRY {0} {1} {2}";

    /**
     * Used when the caller's message is a parameter rather than the pattern, so braces inside that
     * message print as they are.
     */
    private static final String PAIR_FORMAT = "{0} {1}";
    private static final String PREF_FORMAT = "{0}.{1}={2}";
    private static final String TRACE_ARRAY_FORMAT = "{0}{1}:{2}";

    @Override
    public void dump(String title, Object param1, java.nio.ByteBuffer buf) {
        // Same flow as dump(String, ByteBuffer), with param1 placed between the title and the
        // dump.
        if (checkLogLevel(this.level, java.util.logging.Level.ALL)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();
    
            CharacterEncoder encoder = new HexDumpEncoder();
    
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write('\n');
            
            try {
                encoder.encodeBuffer(buf, baos);
                logger.logp(java.util.logging.Level.ALL, currentClass, currentMethod, "{0} {1} {2}", 
                    new Object[] {title, param1, new String(baos.toByteArray())}); 
            } catch (IOException e1) {
                // Ignore it.
            }
        }
    }


    @Override
    public void enter(Object param1) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();
            
            // The single-argument logp overload supplies param1 as placeholder {0} of
            // ENTRY_ONE_ARG.
            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, ENTRY_ONE_ARG, param1);
        }
    }




    @Override
    public void error(String message, Throwable exception) {
        if (checkLogLevel(java.util.logging.Level.WARNING, java.util.logging.Level.WARNING)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // A null message is replaced by ERROR_LABEL, so the record still carries text next to
            // the exception.
            logger.logp(java.util.logging.Level.WARNING, currentClass, currentMethod, message != null ? message : ERROR_LABEL,
                    exception); 
        }
    }

    @Override
    public void exit(Object param1) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, RETURN_ONE_ARG, param1); 
        }
    }

    @Override
    public void fatal(String message, Throwable exception) {
        if (checkLogLevel(java.util.logging.Level.SEVERE, java.util.logging.Level.SEVERE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.SEVERE, currentClass, currentMethod, message, exception); 
        }
    }

    @Override
    public void ignoredException(Throwable exception) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // With no message given, the fixed IGNORE THROWN text marks the record.
            logger.logp(java.util.logging.Level.FINE, currentClass, currentMethod, IGNORE_THROWN_LABEL,
                     exception); 
        }
    }

    @Override
    public void subEnter(Object param1) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINEST)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINEST, currentClass, currentMethod, ENTRY_ONE_ARG, param1); 
        }
    }

    @Override
    public void subExit(Object param1) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINEST)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINEST, currentClass, currentMethod, RETURN_ONE_ARG, param1); 
        }
    }

    @Override
    public void subThrown(Throwable exception) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, THROW_LABEL,
                     exception); 
        }
    }

    @Override
    public void subTrace(java.util.logging.Level level, String message, Object param1) {
        if (checkLogLevel(this.level, level)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(level, currentClass, currentMethod, PAIR_FORMAT, new Object[] {message, param1}); 
        }
    }

    @Override
    public void subTraceArray(java.util.logging.Level level, String message, int[] array) {
        if (checkLogLevel(this.level, level)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // In this overload {1} counts int elements, not bytes, and HexString.toHex receives
            // the int array.
            logger.logp(level, currentClass, currentMethod, TRACE_ARRAY_FORMAT, new Object[] {message, array.length,
                    HexString.toHex(array)}); 
        }
    }

    @Override
    public void thrown(Throwable exception) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINE, currentClass, currentMethod,
                    THROW_LABEL, exception); 
        }
    }

    @Override
    public void trace(String message, Object param1) {
        if (checkLogLevel(this.level, java.util.logging.Level.INFO)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.INFO, currentClass, currentMethod, PAIR_FORMAT, new Object[] {message, param1}); 
        }
    }

    @Override
    public void dump(String title, byte[] array)
    {
        if (checkLogLevel(this.level, java.util.logging.Level.ALL)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();
    
            CharacterEncoder encoder = new HexDumpEncoder();
    
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write('\n');
            
            try {
                // The byte array goes straight to encodeBuffer. The record then uses PAIR_FORMAT,
                // giving the same output shape as the ByteBuffer overload.
                encoder.encodeBuffer(array, baos);
                logger.logp(java.util.logging.Level.ALL, currentClass, currentMethod, PAIR_FORMAT, 
                    new Object[] {title, new String(baos.toByteArray())}); 
            } catch (IOException e1) {
                // Ignore it.
            }
        }
    }

    @Override
    public void enter(Object param1, Object param2) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();
            
            // Both parameters go as an Object[] to fill {0} and {1}. A null parameter prints as
            // null.
            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, ENTRY_TWO_ARGS, new Object[] {param1, param2});
        }
    }

    @Override
    public void error(Throwable exception) {
        if (checkLogLevel(java.util.logging.Level.WARNING, java.util.logging.Level.WARNING)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // With no message given, ERROR_LABEL serves as the text.
            logger.logp(java.util.logging.Level.WARNING, currentClass, currentMethod,
                    ERROR_LABEL, exception); 
        }
    }

    @Override
    public void fatal(Throwable exception) {
        if (checkLogLevel(java.util.logging.Level.SEVERE, java.util.logging.Level.SEVERE)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // Also labelled ERROR, but logged at SEVERE, so the record level, not the text, sets
            // it apart from error(Throwable).
            logger.logp(java.util.logging.Level.SEVERE, currentClass, currentMethod,
                    ERROR_LABEL, exception); 
        }
    }

    @Override
    public void subEnter(Object param1, Object param2) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINEST)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.FINEST, currentClass, currentMethod, ENTRY_TWO_ARGS, new Object[] {param1, param2}); 
        }
    }

    @Override
    public void subTrace(java.util.logging.Level level, String message, Throwable exception) {
        if (checkLogLevel(this.level, level)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            // The level is chosen by the caller, and the throwable is attached to the record
            // rather than formatted into the message.
            logger.logp(level, currentClass, currentMethod, message, exception); 
        }
    }

    @Override
    public void trace(String message, Throwable exception) {
        if (checkLogLevel(this.level, java.util.logging.Level.INFO)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();

            logger.logp(java.util.logging.Level.INFO, currentClass, currentMethod, message, exception); 
        }
    }

    @Override
    public void enter(Object param1, Object param2, Object param3) {
        if (checkLogLevel(this.level, java.util.logging.Level.FINER)) {
            StackTraceElement trace[] = 
                    CallerStack.get(); 

            String currentClass = trace[2].getClassName();
            String currentMethod = trace[2].getMethodName();
            
            // enter(a, b, c) renders as ENTRY a b c at FINER.
            logger.logp(java.util.logging.Level.FINER, currentClass, currentMethod, ENTRY_THREE_ARGS, new Object[] {param1, param2, param3});
        }
    }
}
