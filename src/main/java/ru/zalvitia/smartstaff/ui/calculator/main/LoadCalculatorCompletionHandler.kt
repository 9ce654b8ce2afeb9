package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Completion step of the calculator load: a load that ended without error updates the content.
 */
internal class LoadCalculatorCompletionHandler(
    private val presenter: CalculatorMainPresenter
) {
    suspend fun handle(collector: FlowCollector<Int>, e: Throwable?) =
        emitUpdatedAfterCalculatorLoad(presenter, collector, e)
}
