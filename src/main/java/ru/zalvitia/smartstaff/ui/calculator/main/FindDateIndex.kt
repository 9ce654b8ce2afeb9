package ru.zalvitia.smartstaff.ui.calculator.main

import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorMainPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.utils.CalculatorUtils

/**
 * Emit current date and return its index in the calculator content
 * @param model - represented list model
 * @param e - date as a pair of numbers
 * @return [Int] - index in list, -1 if not found
 */
internal suspend fun findDateIndex(
    presenter: CalculatorMainPresenter,
    model: CalculatorMainPresentationModel,
    e: Pair<Int, Int>
): Int {
    // The date is emitted before the search, so currentDateFlow updates even when -1 is returned.
    presenter.currentDateFlow.emit(e)
    // Only both parts of each asPairedDate result are compared with e.
    return model.content.map { it.first }.map { CalculatorUtils.asPairedDate(it) }
        .indexOfFirst { it.first == e.first && it.second == e.second }
}
