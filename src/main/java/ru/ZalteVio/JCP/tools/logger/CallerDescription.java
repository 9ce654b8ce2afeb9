package ru.ZalteVio.JCP.tools.logger;

/** Class and method of the code that called a logging method. */
final class CallerDescription {
    final String name;
    final String method;

    CallerDescription(String name, String method) {
        this.name = name;
        this.method = method;
    }
}
