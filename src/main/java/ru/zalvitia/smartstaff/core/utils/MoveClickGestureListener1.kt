package ru.zalvitia.smartstaff.core.utils

private class MoveClickGestureListener1 : () -> Unit {
    override fun invoke() {}
}
