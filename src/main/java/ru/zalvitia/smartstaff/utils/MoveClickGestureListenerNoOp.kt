/*
 * A shared no-argument lambda that does nothing when invoked.
 */
package ru.zalvitia.smartstaff.utils

val MoveClickGestureListenerNoOp: (() -> Unit) = {}
