/*
 * Calling it emits orgCount and adjLevels, in that order, as a pair into lastKnownDateFlow.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

internal class LastKnownDateCombiner(
    private val presenter: CalculatorMainPresenter
) {
    suspend operator fun invoke(orgCount: Int, adjLevels: Int) {
        presenter.lastKnownDateFlow.emit(orgCount to adjLevels)
    }
}
