package ru.zalvitia.smartstaff;

/**
 * Shared boxed false; final, so the reference cannot be reassigned.
 */
public final class DefaultFlags{    
	public static final java.lang.Boolean falseValue = Boolean.FALSE;
	/** True only in QA builds: they log the network traffic. */
	public static final boolean QA_BUILD = false;
}
