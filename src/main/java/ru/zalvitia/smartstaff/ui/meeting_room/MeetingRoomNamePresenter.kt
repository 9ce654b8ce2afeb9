/*
 * Loads meeting room user info once on construction and drives the view through a replayed state
 * flow: Loading, then Success or Error. Binding a view starts collecting that flow, so it renders
 * the latest state even if loading finished earlier. After a successful load, a room name given to
 * the constructor opens the room screen directly.
 */
package ru.zalvitia.smartstaff.ui.meeting_room

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.interactors.meeting_room.MeetingRoomInteractor
import ru.zalvitia.smartstaff.interactors.meeting_room.MeetingRoomUserInfo
import ru.zalvitia.smartstaff.ui.Screens

class MeetingRoomNamePresenter(
    private val roomName: String?,
) : BasePresenter<MeetingRoomNameView>() {
    private lateinit var userInfo: MeetingRoomUserInfo
    private val meetingRoomInteractor = MeetingRoomInteractor()
    private val router = RouterHolder.router
    /**
     * Replay of one keeps the latest state for a view that starts collecting later.
     */
    private val stateFlow = MutableSharedFlow<MeetingRoomNameView.State>(1)

    init {
        loadData()
    }

    private fun collectState() {
        stateFlow.onEach { state ->
            view?.renderState(state)
        }.launchIn(viewScope)
    }

    // Navigation has to happen on the main thread.
    private suspend fun enterRoomIfNeeded(roomName: String?) {
        withContext(Dispatchers.Main) {
            roomName?.let { enterRoom(it) }
        }
    }

    /**
     * A failure in loading or in the steps after it is caught and shown as an Error state.
     */
    private fun loadUserInfo() {
        flow {
            emit(meetingRoomInteractor.loadMeetingRoomUserInfo())
        }
            .onStart {
                stateFlow.emit(MeetingRoomNameView.State.Loading)
            }.onEach { userInfo ->
                this.userInfo = userInfo
                stateFlow.emit(MeetingRoomNameView.State.Success)
                enterRoomIfNeeded(roomName)
            }
            .catch { showAppError(it) }
            .launchIn(dataScope)
    }

    private suspend fun showAppError(throwable: Throwable) {
        val error = AppError.ErrorFactory.fromThrowableOrDefault(
            throwable,
            null
        )
        stateFlow.emit(MeetingRoomNameView.State.Error(error))
    }

    /**
     * For example, "  A1 " opens the room screen as "A1"; a name that is empty after trimming is
     * ignored.
     */
    fun enterRoom(roomName: String) = with(roomName.trim()) {
        if (this.isBlank()) {
            return@with
        }
        val trimmedName = this

        with(router) {
            show(
                Screens.MeetingRoomScreen(
                    roomName = trimmedName,
                    userInfo = userInfo
                )
            )
        }
    }

    fun loadData() {
        loadUserInfo()
    }

    override fun bind(view: MeetingRoomNameView) {
        super.bind(view)

        collectState()
    }
}
