/*
 * Forwards each internal error, fatal, ignored-exception and trace call to one static logger that
 * LoggingFactory creates under a fixed name and all instances share.
 */
package ru.ZalteVio.JCP.tools.logger;

public class JCPLoggerInternal implements InternalLoggerInterface {
	
	private static final DefaultLoggerInterface logger = LoggingFactory.createLogger("ru.ZalteVio.JCP.tools.JCPLogger");	

	@Override
	public void error(final String message) {
		logger.error(message);
	}

	@Override
	public void fatal(final String message) {
		logger.fatal(message);
	}

	@Override
	public void ignoredException(final Throwable exception) {
		logger.ignoredException(exception);
	}

	@Override
	public void subTrace(final String message) {
		// The single-string subTrace always logs at FINE.
		logger.subTrace(java.util.logging.Level.FINE, message);
	}

	@Override
	public void error(final String message, final Throwable exception) {
		logger.error(message, exception);
	}

	@Override
	public void fatal(final String message, final Throwable exception) {
		logger.fatal(message, exception);		
	}

	@Override
	public void error(final Throwable exception) {
		logger.error(exception);		
	}

	@Override
	public void fatal(final Throwable exception) {
		logger.fatal(exception);
	}
}
