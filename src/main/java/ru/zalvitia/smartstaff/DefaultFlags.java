/*
 * Holds one shared constant, a boxed boolean false, for code needing a flag object.
 */
package ru.zalvitia.smartstaff;

public final class DefaultFlags{    
	public static final java.lang.Boolean falseValue = Boolean.FALSE;
}
