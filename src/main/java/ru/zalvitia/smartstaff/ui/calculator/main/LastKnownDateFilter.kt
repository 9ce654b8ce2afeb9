package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector

internal class LastKnownDateFilter<T>(
    private val downstream: FlowCollector<T>,
    private val presenter: CalculatorMainPresenter
) : FlowCollector<T> {
    // Passes on only dates that differ from the last known one.
    override suspend fun emit(value: T) {
        // Compared with equals, so a pair with equal parts is dropped as unchanged.
        if (value != presenter.lastLastKnownDate)
            downstream.emit(value)
    }
}
