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
    // The current map is changed in place and the same instance assigned back; an earlier model
    // for forDate is overwritten.
    presenter.actionsFlow.value = with(presenter.actionsFlow.value) {
        put(forDate, model)
        this
    }
}
