/*
 * Listener that does nothing when invoked; usable where a lambda is required.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

object ClearableEditTextEmptyListener : () -> Unit {
	override fun invoke() {}
}
