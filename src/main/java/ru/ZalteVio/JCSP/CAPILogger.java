package ru.ZalteVio.JCSP;

import java.util.logging.Level;

import ru.ZalteVio.JCP.tools.logger.DefaultLoggerInterface;
import ru.ZalteVio.JCP.tools.logger.LoggingFactory;

/**
 * Логгер для провайдера JCSP.
 */
public class CAPILogger {

	/**
	 * Имя логгера.
	 */
	public static final String LOGGER_NAME = "ru.ZalteVio.JCSP.CAPILogger"; 
	/**
	 * One logger shared by every static method, created once at class load under LOGGER_NAME.
	 */
	private static final DefaultLoggerInterface logger = LoggingFactory.createLogger(LOGGER_NAME);
	
	/**
	 * Выводит сообщение на уровне FINE.
	 */
	public static void fatal( final String msg ) {
		// Both fatal overloads write at FINE, one level coarser than subTrace's FINER.
		logger.subTrace(Level.FINE, msg);
	}
	
	/**
	 * Указывает, включено ли логирование на уровне FINEST.
	 * 
	 * @return true, если логирование на уровне FINEST включено.  
	 */
	public static boolean isDetailedLogEnabled() {
        // FINEST is passed as its int value, 300; nothing in this class itself logs at that level.
        return logger.isLogEnabled(Level.FINEST.intValue());
    }
	
	/**
	 * Используется для отладки, выводит сообщение на уровне FINER. 
	 */
	public static void subTrace( final String msg ) {
		// Shown only when the logger lets FINER or finer through.
		logger.subTrace(Level.FINER, msg);
	}
	
	/**
	 * Выводит сообщение и исключение на уровне FINE.
	 */
	public static void fatal( final String msg, final Throwable t ) {
		logger.subTrace(Level.FINE, msg, t);
	}
	
	/**
	 * <p>Используется для отладки.
	 * <p><b><sub>Примечание</sub>.<sup> </sup></b>
	 * <br>Вызов метода <code>subTrace</code> отличается от вызова метода <code>subTrace(String msg)</code> тем, 
	 * что с его помощью вы можете включать в вывод данные не только о входных параметрах, 
	 * но и о возникшем исключении.  
	 */
	public static void subTrace( final String msg, final Throwable t ){
		logger.subTrace(Level.FINER, msg, t);
	}
	
	private CAPILogger(){}

}
