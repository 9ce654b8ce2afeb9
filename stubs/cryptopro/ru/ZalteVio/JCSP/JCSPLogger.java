// Stand-in for the crypto provider's static logger (ru.ZalteVio.JCSP.JCSPLogger): hands on to the provider logger of LoggingFactory.
package ru.ZalteVio.JCSP;

import ru.ZalteVio.JCP.tools.logger.DefaultLoggerInterface;
import ru.ZalteVio.JCP.tools.logger.LoggingFactory;

public final class JCSPLogger {

    private static final DefaultLoggerInterface logger = LoggingFactory.createLogger("ru.ZalteVio.JCSP.JCSPLogger");

    private JCSPLogger() {
    }

    public static void trace(String message) {
        logger.trace(message);
    }

    public static void subEnter() {
        logger.subEnter();
    }

    public static void subExit() {
        logger.subExit();
    }

    public static void thrown(Throwable e) {
        logger.thrown(e);
    }

    public static void fatal(String message, Throwable e) {
        logger.fatal(message, e);
    }
}
