/*
 * Loads active or finished requests through the interactor and pushes each list to the bound view,
 * while tracking loading in a state flow that the fragment reads. Each getData call builds a flow
 * that starts eagerly in viewScope; its latest value stays in data so that bind can replay it to a
 * newly bound view. update replaces data with a fresh flow, and passing silent skips raising the
 * loading flag. Failures call showError(true), are logged, and clear the loading flag.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.pages.requests

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import app.mvp.BasePresenter
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.services_and_requests.RequestsInteractor
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel

class RequestsPresenter(
    private val active: Boolean,
    private val showError: (Boolean) -> Unit,
) : BasePresenter<RequestsView>() {

    private val requestsInteractor = RequestsInteractor()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean>
        get() = _loading.asStateFlow()

    /**
     * Built at construction with silent = false, so the first load raises the loading flag.
     */
    private var data: StateFlow<List<RequestPresentationModel>> = getData(false)

    private fun getData(silent: Boolean) =
        requestsInteractor
            .getRequestsFlow(active)
            .flowOn(Dispatchers.IO)
            .onStart { if (silent.not()) _loading.emit(true) }
            .onEach {
                view?.setData(it)
                _loading.emit(false)
            }
            .catch {
                showError(true)
                logError(it)
                _loading.emit(false)
            }.stateIn(viewScope, SharingStarted.Eagerly, emptyList())

    fun update(silent: Boolean = false) {
        data = getData(silent)
    }

    override fun bind(view: RequestsView) {
        super.bind(view)
        // A view bound before the first emission receives the initial emptyList().
        this.view?.setData(data.value)
    }
}
