// Stand-in for the crypto provider's static logger (ru.ZalteVio.JCP.tools.JCPLogger): hands on to the provider logger of LoggingFactory.
package ru.ZalteVio.JCP.tools;

import java.util.logging.Level;

import ru.ZalteVio.JCP.tools.logger.DefaultLoggerInterface;
import ru.ZalteVio.JCP.tools.logger.LoggingFactory;

public final class JCPLogger {

    private static final DefaultLoggerInterface logger = LoggingFactory.createLogger("ru.ZalteVio.JCP.tools.JCPLogger");

    private JCPLogger() {
    }

    public static void subTrace(String message) {
        logger.subTrace(Level.FINEST, message);
    }

    public static void subEnter() {
        logger.subEnter();
    }

    public static void subExit() {
        logger.subExit();
    }

    public static void fatal(String message, Throwable e) {
        logger.fatal(message, e);
    }
}
