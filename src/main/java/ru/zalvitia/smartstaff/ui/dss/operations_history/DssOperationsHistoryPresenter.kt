/*
 * Loads the DSS operations history once, when the presenter is created, and pushes Loading,
 * Success or Error states to the view. Loading runs in dataScope and only writes to a shared flow.
 * Each bind starts a collector in viewScope that forwards every state from that flow to showState.
 * The flow replays the latest state, so a view bound after loading started still gets it.
 */
package ru.zalvitia.smartstaff.ui.dss.operations_history

import app.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.dss.models.DssError
import ru.zalvitia.smartstaff.repositories.DssRepository

class DssOperationsHistoryPresenter : BasePresenter<DssOperationsHistoryView>() {
    /**
     * With replay 1 and DROP_OLDEST, emit never suspends and only the newest state is kept for
     * late subscribers.
     */
    private val stateFlow: MutableSharedFlow<DssOperationsHistoryView.State> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun bind(view: DssOperationsHistoryView) {
        super.bind(view)
        collectState()
    }

    /**
     * Loading starts at construction, before any view binds; the replay cache bridges that gap.
     */
    init {
        getOperationsHistory()
    }

    private fun collectState() {
        stateFlow.onEach { state ->
            view?.showState(state)
        }.catch { e ->
            logError(this@DssOperationsHistoryPresenter, e)
        }.launchIn(viewScope)
    }

    private fun getOperationsHistory() {
        val operatonsHistoryFlow = flow {
            // The history is requested for the first available storage
            val storage = DssRepository.listStorage().firstOrNull() ?: throw DssError.UserNotFound
            emit(DssRepository.getOperationsHistory(storage))
        }.flowOn(Dispatchers.Main)
        operatonsHistoryFlow.onStart {
            stateFlow.emit(DssOperationsHistoryView.State.Loading)
        }.onEach { historyGroup ->
            stateFlow.emit(DssOperationsHistoryView.State.Success(historyGroup))
        }.catch { e ->
            stateFlow.emit(DssOperationsHistoryView.State.Error(e))
            logError(this@DssOperationsHistoryPresenter, e)
        }.launchIn(dataScope)
    }
}
