package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.MutableStateFlow

internal class BoardScrollStateFlow(
    private val additionToScroll: Int,
    private val delegate: MutableStateFlow<Int>,
) : MutableStateFlow<Int> by delegate{
    // Every emitted scroll position is shifted by additionToScroll
    override suspend fun emit(value: Int) {
        // Only emit adds the offset: with additionToScroll 40, emit(5) stores 45. Setting value or
        // tryEmit goes to delegate unshifted.
        this.value = additionToScroll + value
    }
}
