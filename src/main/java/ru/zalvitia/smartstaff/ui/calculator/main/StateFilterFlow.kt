package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Evaluate custom operator to filter dublicate states
 * @property upstream - watched flow
 * @property presenter - Main claculator flows provider
 */
private class StateFilterFlow(
    private val upstream: Flow<CalculatorMainView.State>,
    private val presenter: CalculatorMainPresenter
) : Flow<CalculatorMainView.State> {
    override suspend fun collect(collector: FlowCollector<CalculatorMainView.State>) {
        // Each collect gets its own filter, so values equal to presenter.lastState at emit time
        // never reach collector.
        upstream.collect(StateFilterCollector(collector, presenter))
    }
}
