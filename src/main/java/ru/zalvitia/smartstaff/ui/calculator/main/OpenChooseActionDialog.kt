package ru.zalvitia.smartstaff.ui.calculator.main

import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel

/**
 * Open choose action dialog
 * @param model - action model
 */
private fun openChooseActionDialog(
    presenter: CalculatorMainPresenter,
    model: CalculatorActionRepresentationListPresentationModel
) {
    // Nothing happens when presenter.view is null; the model is not kept for later.
    presenter.view?.openChooseActionDialog(model)
}
