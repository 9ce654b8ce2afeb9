/*
 * Turns a throwable from card deletion into either an error screen state or a log entry. The
 * deletion failure handler checks the same predicate, so only a logged throwable also gets the
 * Updated state and the deleting flag reset.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState

internal class DeleteCardErrorCollector(private val presenter: CalculatorCardEditingPresenter) {

    suspend operator fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        if (CalculatorCardEditingPresenter.isExceptionShouldBeShownAsErrorState(e)) {
            // Inside with, this is the built AppError, passed both as the error and as the source
            // of its descriptionHolder.
            with(AppError.ErrorFactory.fromThrowableOrDefault(e, null)) {
                presenter.stateFlow.emit(
                    WorkflowViewState.Error(
                        this,
                        false,
                        descriptionHolder,
                    )
                )
            }
        } else {
            logError(collector, e)
        }
    }
}
