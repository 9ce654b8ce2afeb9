/*
 * Maps the submission's completion flag to a (flag, text) pair on submitCardMessageFlow, with
 * texts read through the application context. Success sends the submitting success string, and the
 * fallback failure text is the editing failure string.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R

internal class SubmitCardResultCollector(private val presenter: CalculatorCardEditingPresenter) {

    suspend operator fun invoke(isCompleteSuccessfully: Boolean) {
        if (isCompleteSuccessfully) {
            presenter.submitCardMessageFlow.emit(
                true to BasicApp.context.getString(
                    R.string.calculator_detailed_action_submitting_card_success_message,
                )
            )
        } else {
            // A message from the domain layer takes precedence over the generic failure text
            presenter.submitCardErrorMessageFromDomainFlow.value?.let { message ->
                presenter.submitCardMessageFlow.emit(false to message)

                // Clearing the domain message makes it one-shot, so a later failure without its
                // own message gets the resource text instead.
                presenter.submitCardErrorMessageFromDomainFlow.value = null
            } ?: presenter.submitCardMessageFlow.emit(
                false to BasicApp.context.getString(
                    R.string.calculator_detailed_action_editing_card_failure_message,
                )
            )
        }
    }
}
