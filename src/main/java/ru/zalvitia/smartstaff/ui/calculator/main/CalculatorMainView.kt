/*
 * Declares what a presenter can ask of the calculator screen. It can render a Loading, Updated or
 * Error state and hand over a pager connector together with the last known position. It can scroll
 * the calculator and open the calendar, card, detail and action-choice screens or error messages.
 * The screen exposes its display width and a settable full scrollable distance.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

interface CalculatorMainView : PresenterView {
    val iDisplayWidth: Int?

    var iFullScrollableDistance: Int?

    fun restart()

    fun renderState(state: State)

    fun renderCalculator(pagerConnector: CalculatorPagerConnector, lastKnownPosition: Int?)

    fun openCalendar(incomingMonth: Int)
    fun indicatePage(position: Int)
    /**
     * Both offset flags default to false, so a call with only x makes a plain scroll.
     */
    fun performCalculatorScroll(x: Int, positiveOffset: Boolean = false, negativeOffset: Boolean = false)
    fun performInitialCalculatorScroll(x: Int)
    fun openCardCreationFragment(action: WorkflowActionPresentationModel, forDate: Pair<Int, Int>)
    fun openCardEditingFragment(calculatorId: String, cardId: String, forDate: Pair<Int, Int>)
    fun openDetailedValuesFragment(productId: String, date: String)
    fun showColumnToNavigateNotExistsError()
    fun showErrorReorderMessage()

    fun openChooseActionDialog(calculatorActionRepresentationListPresentationModel: CalculatorActionRepresentationListPresentationModel)

    fun generateViewId(): String

    sealed class State {
        object Loading : State()
        object Updated : State()
        /**
         * requestedMonth defaults to null, so an Error may carry only the AppError.
         */
        class Error(
            val error: AppError,
            val requestedMonth: String? = null
        ) : State()
    }
}
