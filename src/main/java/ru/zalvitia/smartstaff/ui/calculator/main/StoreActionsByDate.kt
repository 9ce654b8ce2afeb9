package ru.zalvitia.smartstaff.ui.calculator.main

import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel

//ф-я обработки успешного завершения загрузки актов по дню
/**
 * Store loaded actions into presenter
 * @param forDate - action date
 * @param model - action model
 */
private fun storeActionsByDate(
    presenter: CalculatorMainPresenter,
    forDate: String,
    model: CalculatorActionRepresentationListPresentationModel
) {
    // A copy of the current map with forDate set is assigned back; an earlier model for forDate
    // is overwritten.
    presenter.actionsFlow.value = with(presenter.actionsFlow.value.toMutableMap()) {
        put(forDate, model)
        this
    }
}
