package ru.ZalteVio.JCSP;

import java.security.ProviderException;

import ru.ZalteVio.JCP.pref.JCPRes;
import ru.ZalteVio.JCSP.tools.SelfTester_JavaCSP;

/**
 * Класс, вызываемый при стартовых действиях с провайдером.
 * Введён для отложенной загрузки класса {@link JCPRes} и
 * последующих (на основе класса {@link JCPRes}) классов.
 *
 */

public final class Starter {
    
	private final static String BEGIN_MSG = "Loading Java CSP "; // общее сообщение
	private final static String ERROR_MSG = "ERROR occurred during loading Java CSP"; // сообщение об ошибке загрузки
	private final static String OK_MSG = "Java CSP has been loaded."; // позитивное сообщение
	
	
	/**
	 * Built only once, by InstanceHolder. Any Throwable from the self-test or resource load is
	 * logged as fatal and rethrown as ProviderException with the original as cause.
	 */
	private Starter() {
		
		JCSPLogger.trace(BEGIN_MSG+JCSP.getProductVersion()+"."+JCSP.getProductBuild());
		try{
			SelfTester_JavaCSP.check();
			JCPRes.load();
		}
		catch (Throwable e){
			JCSPLogger.fatal(ERROR_MSG, e);
			ProviderException ee = new ProviderException(e.getMessage());
			ee.initCause(e);
			throw ee;
		}
			
		JCSPLogger.trace(OK_MSG);
	}

	public static void check(final Class c) throws ProviderException {
		getInstance().checkInternal(c);
	}

	private void checkInternal(final Class c) throws ProviderException {
		SelfTester_JavaCSP.checkClass(c);
	}

	private static Starter getInstance() {
		return InstanceHolder.getInstance();
	}

	public static class InstanceHolder {

		private InstanceHolder() {
		}

		public static Starter getInstance() {
			return instance;
		}

		/**
		 * Created when InstanceHolder is first initialized. A constructor failure surfaces there
		 * as ExceptionInInitializerError, and as NoClassDefFoundError on later calls.
		 */
		private static final Starter instance = new Starter();
	}

}
