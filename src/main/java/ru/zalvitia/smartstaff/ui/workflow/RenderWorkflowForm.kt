/*
 * Draws the form and, if it has a title, that title with the form name. For a submit action it
 * also shows a success snackbar and leaves the screen through the router when the form body is
 * empty.
 */
package ru.zalvitia.smartstaff.ui.workflow

import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

internal suspend fun WorkflowPresenter<*>.renderWorkflowForm(
    action: WorkflowActionPresentationModel,
    model: WorkflowFormPresentationModel
) {
    view?.renderForm(model)
    model.title?.let {
        view?.renderFormTitle(it, model.name)
    }
    if (action.type == WorkflowActionPresentationModel.CalculatorActionType.SUBMIT) {
        view?.renderSuccessSnackbar(R.string.successfully_submitted)
        if (model.body.isEmpty()) {
            RouterHolder.router.exit()
        }
    }
}
