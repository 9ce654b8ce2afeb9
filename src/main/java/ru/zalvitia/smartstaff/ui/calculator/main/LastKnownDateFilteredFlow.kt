/*
 * Wraps an upstream flow of pairs so that each collection goes through LastKnownDateFilter,
 * dropping values equal to the presenter's lastLastKnownDate.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastKnownDateFilteredFlow(
    private val upstream: Flow<Pair<Int, Int>>,
    private val presenter: CalculatorMainPresenter
) : Flow<Pair<Int, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, Int>>) {
        upstream.collect(LastKnownDateFilter(collector, presenter))
    }
}
