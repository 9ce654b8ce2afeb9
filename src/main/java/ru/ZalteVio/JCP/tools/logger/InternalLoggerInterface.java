package ru.ZalteVio.JCP.tools.logger;

/** The provider's internal logger: errors, fatal errors and sub-traces. */
public interface InternalLoggerInterface {

    void error(String message);

    void fatal(String message);

    void ignoredException(Throwable exception);

    void subTrace(String message);

    void error(String message, Throwable exception);

    void fatal(String message, Throwable exception);

    void error(Throwable exception);

    void fatal(Throwable exception);
}
