package ru.zalvitia.smartstaff.core.ui

import z3.p0_2

class SelectionCallbacks(
    private val onPrimary: (() -> Unit)?,
    private val onSecondary: (() -> Unit)?,
) : p0_2.b_2<Any>() {
    override fun b() { onSecondary?.invoke() }

    override fun d() { onPrimary?.invoke() }
}
