/*
 * Drives a screen listing blocked users. It starts loading in init, before any view is bound: each
 * list from the interactor is stored in a StateFlow, and a matching screen state goes to a shared
 * flow. The view-side collectors start only in bind. Because the shared flow replays one state and
 * the StateFlow keeps its current value, a view bound later still gets the latest state and list.
 * Clicks log analytics events, open a colleague screen, or ask the view to confirm a deletion. A
 * confirmed deletion calls the repository and does not change the stored list itself.
 */
package ru.zalvitia.smartstaff.ui.black_list

import app.mvp.BasePresenter
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.BlackListInteractor
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel
import app.navigation.RouterHolder

class BlackListPresenter : BasePresenter<BlackListView>() {
    private val router = RouterHolder.router
    private val blackListInteractor = BlackListInteractor()
    /**
     * With replay 1 and DROP_OLDEST, emit never suspends and only the newest state is kept. For
     * example, after Loading then Success, a view bound later receives only Success.
     */
    private val stateFlow = MutableSharedFlow<BlackListView.State>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * A StateFlow skips a value equal to its current one, so an identical list is not sent to the
     * view again.
     */
    private var blockedUsersStateFlow = MutableStateFlow(emptyList<BlockedUserPresentationModel>())

    init {
        fetchBlockedUsers()
    }

    /**
     * Called from bind, after super.bind, so the view is set when the stored list is first
     * delivered.
     */
    private fun collectBlockedUsers() {
        blockedUsersStateFlow
            .onEach { users ->
                view?.updateBlockedUsers(users)
            }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }


    private fun collectState() {
        stateFlow
            .onEach {
                view?.showState(it)
            }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * Runs in dataScope from construction. Any error from the interactor flow becomes an Error
     * state built by AppError.ErrorFactory.
     */
    private fun fetchBlockedUsers() {
        blackListInteractor
            .blockedUsersFlow
            .onStart {
                // Loading is emitted before the first list arrives.
                stateFlow.emit(BlackListView.State.Loading)
            }
            .onEach { list ->
                blockedUsersStateFlow.value = list
                // The list is stored before its state is emitted. A non-empty list gives Success
                // and an empty list gives Empty.
                if (list.isNotEmpty()) {
                    stateFlow.emit(BlackListView.State.Success)
                } else {
                    stateFlow.emit(BlackListView.State.Empty)
                }
            }
            .catchAndLog(this) { error ->
                stateFlow.emit(
                    BlackListView.State.Error(
                        error = AppError.ErrorFactory.fromThrowableOrDefault(error, null),
                    ),
                )
            }
            .launchIn(dataScope)
    }

    /**
     * The module is always "settings". Callers that pass nothing log type "icon" and event
     * "click".
     */
    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        params: Map<String, String>? = null,
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "settings",
                type = type,
                name = name,
                event = event,
                data = params,
            ),
        )
    }

    fun onBlockedUserClick(userId: String) {
        addAnalyticEvent(
            type = "cell",
            name = "заблокированный сотрудник",
        )
        // Analytics are logged before the colleague screen opens.
        router.show(Screens.ColleagueScreen(userId))
    }

    fun onConfirmDeleteUserFromBlackList(userId: String) {
        // Wrapping the delete in a flow runs it in dataScope and routes any failure through
        // catchAndLog. The emitted Unit carries no data.
        flow<Unit> {
            BlackListRepository.deleteBlockedUserFromDatabase(userId)
            emit(Unit)
        }.catchAndLog(this, null).launchIn(dataScope)
    }

    /**
     * Only shows the dialog. Removal waits for onConfirmDeleteUserFromBlackList.
     */
    fun onDeleteClick(blockedUser: BlockedUserPresentationModel) {
        addAnalyticEvent(name = "удалить из ЧС")
        view?.showDeleteBlockedUserDialog(blockedUser)
    }

    override fun bind(view: BlackListView) {
        // Must come before the collectors start so that the view is available to them.
        super.bind(view)
        collectState()
        collectBlockedUsers()
    }
}
