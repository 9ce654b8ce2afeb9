package ru.zalvitia.smartstaff.ui.calculator.main

import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorMainPresentationModel

/**
 * Combines the last known date with the loaded calculator into the index of that date in the
 * calculator content (-1 if absent).
 */
internal class CalculatorCombineTransform(
    private val presenter: CalculatorMainPresenter
) : suspend (Pair<Int, Int>, CalculatorMainPresentationModel) -> Int {
    override suspend fun invoke(date: Pair<Int, Int>, model: CalculatorMainPresentationModel): Int =
        findDateIndex(presenter, model, date)
}
