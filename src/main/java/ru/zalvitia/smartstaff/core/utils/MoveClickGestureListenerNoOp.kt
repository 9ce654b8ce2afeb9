/*
 * Callback whose invocation does nothing and just returns Unit.
 */
package ru.zalvitia.smartstaff.core.utils

private class MoveClickGestureListenerNoOp : () -> Unit {
    override fun invoke() {}
}
