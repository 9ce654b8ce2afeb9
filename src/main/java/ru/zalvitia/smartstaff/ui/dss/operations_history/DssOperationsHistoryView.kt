/*
 * The presenter drives this view through showState, passing Loading, Success with the history
 * data, or Error with an optional cause.
 */
package ru.zalvitia.smartstaff.ui.dss.operations_history

import dss.models.DssOperationsHistory
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface DssOperationsHistoryView : PresenterView {
	sealed class State {
		class Error(val error: Throwable? = null) : State()

		object Loading : State()

		class Success(val data: DssOperationsHistory) : State()
	}

	fun showState(state: State)

	fun generateViewId(): String
}
