/*
 * Contract the presenter renders to: a view that receives one of three load states, Loading, Error
 * carrying an AppError, or Success.
 */
package ru.zalvitia.smartstaff.ui.meeting_room

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface MeetingRoomNameView : PresenterView {
    fun generateViewId(): String

    fun renderState(state: State)

    sealed class State {
        object Loading : State()
        class Error(val error: AppError) : State()
        object Success : State()
    }
}
