/*
 * A function whose every invocation throws NullPointerException instead of returning.
 */
package ru.zalvitia.smartstaff.core.utils

internal class CombineInlinedFunction : Function0<Array<out Any?>?> {
    override fun invoke(): Array<out Any?>? {
        throw NullPointerException()
    }
}
