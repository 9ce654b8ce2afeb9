package ru.ZalteVio.JCP.tools.logger;

import ru.ZalteVio.JCP.tools.Platform;

/**
 * Factory producing loggers: an Android logger on Android,
 * otherwise a {@link BasicLogger} with the given name.
 */
public final class LoggingFactory {
	
	public static DefaultLoggerInterface createLogger(final String className) {
		// The bundle name is passed as null, and BasicLogger's constructor does not use it.
		return Platform.isAndroid ? new AndroidLogger() : new BasicLogger(className, null);
	}
	
	private LoggingFactory() {
	}
}
