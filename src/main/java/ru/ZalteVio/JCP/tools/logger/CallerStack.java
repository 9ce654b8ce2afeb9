package ru.ZalteVio.JCP.tools.logger;

/** The stack as seen from the method that calls {@link #get()}: entry 1 is that method, entry 2 its caller. */
final class CallerStack {

    private CallerStack() {
    }

    static StackTraceElement[] get() {
        return new Throwable().getStackTrace();
    }
}
