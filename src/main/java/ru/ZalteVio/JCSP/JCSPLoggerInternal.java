/*
 * Implements the internal logging interface by handing each call to one static logger, created
 * once when the class initializes and shared by every instance; the other methods pass their
 * arguments through as given.
 */
package ru.ZalteVio.JCSP;

import java.util.logging.Level;

import ru.ZalteVio.JCP.tools.logger.DefaultLoggerInterface;
import ru.ZalteVio.JCP.tools.logger.InternalLoggerInterface;
import ru.ZalteVio.JCP.tools.logger.LoggingFactory;

/**
 * Forwards every call unchanged to one shared logger named "ru.ZalteVio.JCSP.JCSPLogger", so all
 * internal messages land in the same log.
 */
public class JCSPLoggerInternal implements InternalLoggerInterface {


    /**
     * Built during class initialization, so an exception thrown by the factory here makes loading
     * this class fail.
     */
    private static final DefaultLoggerInterface logger = LoggingFactory.createLogger("ru.ZalteVio.JCSP.JCSPLogger");

    @Override
    public void error(String message) {
        logger.error(message);
    }

    @Override
    public void fatal(String message) {
        logger.fatal(message);
    }

    @Override
    public void ignoredException(Throwable throwable) {
        logger.ignoredException(throwable);
    }

    @Override
    public void subTrace(String message) {
        // Unlike the other methods, this one adds a fixed Level.FINE, so callers cannot choose the
        // level of sub-trace messages.
        logger.subTrace(Level.FINE, message);
    }

    @Override
    public void error(String message, Throwable e) {
        logger.error(message, e);
    }

    @Override
    public void fatal(String message, Throwable e) {
        logger.fatal(message, e);
    }

    @Override
    public void error(Throwable e) {
        logger.error(e);
    }

    @Override
    public void fatal(Throwable e) {
        logger.fatal(e);
    }

}
