package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector

//класс фильтра для дублей стейтов
/**
 * Evaluation custom operator to filter dublicate states
 * @property collector - flow collector
 * @property presenter - Main calculator flows provider
 */
class StateFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val presenter: CalculatorMainPresenter
) : FlowCollector<T> {
    /**
     * The cast is to State whatever T is, so a non-State value throws; presenter.lastState is read
     * anew on every emit.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        if ((value as CalculatorMainView.State) != presenter.lastState)
            collector.emit(value)
    }
}
