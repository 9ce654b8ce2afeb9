/*
 * Drives a portal-address dialog by attaching a view in onBind, loading the accessible portal list
 * once, showing it as chips and highlighting the chip that matches the entered text. acceptPortal
 * stores the URL, checks the connection, fetches authorization URLs, adds the portal to the access
 * list and then resolves it against the server list. The outcome reaches the screen through
 * uiState as Loading, then Success or Error. Rebinding cancels and restarts both collectors, so
 * only the latest view receives updates.
 */
package ru.zalvitia.smartstaff.ui.login.portal.dialogs

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.interactors.portals.PortalsInteractor
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.repositories.ConnectionCheckerRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository

class EnterPortalAddressViewModel : ViewModel() {

    private var view: EnterPortalAddressView? = null

    private var enteredTextJob: Job? = null
    private var accessPortalsJob: Job? = null
    private var accessPortalsLoadJob: Job? = null

    private val portalsInteractor = PortalsInteractor()
    private val accountInteractor = AccountInteractor()

    val uiState = MutableStateFlow<State>(State.Active)

    var accessPortals: MutableStateFlow<List<String>?> = MutableStateFlow(null)

    var currentPortal: MutableStateFlow<String> = MutableStateFlow("")

    var enteredText: MutableStateFlow<String> = MutableStateFlow("")

    private fun collectEnteredTextFlow() {
        enteredTextJob?.cancel()
        enteredTextJob = enteredText
            .onEach {
                // Matching runs only once a non-empty list has been loaded; otherwise the current
                // selection is left as it is.
                val list = accessPortals.replayFirstOrNull()
                if (list != null) {
                    if (list.isNotEmpty()) {
                        list.forEachIndexed { i, s ->
                            if (s == it) {
                                view?.selectChips(i)
                                // Stops at the first equal entry, so a duplicate selects its
                                // earliest index; for example, with the list ["a","b"] and the
                                // text "b", chip 1 is selected.
                                return@onEach
                            }
                        }
                        // No entry matched, so -1 is passed to clear the selection.
                        view?.selectChips(-1)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun collectSubmitCardMessageFlow() {
        accessPortalsJob?.cancel()
        accessPortalsJob = accessPortals
            .onEach {
                // Null means the list has not been loaded yet, so no chips are shown until the
                // load emits.
                if (it != null) view?.showAccessPortalChips(it)
            }
            .launchIn(viewModelScope)
    }

    private fun getAccessPortalList() {
        // Skips the load if one is still running or a list already exists, even an empty one. A
        // null result from the repository is stored as an empty list, which also blocks any later
        // reload.
        if (accessPortalsLoadJob?.isActive == true || accessPortals.value != null) return
        accessPortalsLoadJob = flow {
            emit(PortalsRepository.getAccessPortalsList() ?: emptyList())
        }.onEach {
            accessPortals.emit(it)
        }.launchIn(viewModelScope)
    }

    private fun loadPortals(portalAddress: String, uri: Uri?) {
        flow {
            emit(PortalsRepository.getServerList())
        }.onEach { list ->
            val portal = list.firstOrNull { it.host == portalAddress }
            // If no server host equals the address, this falls back to a PortalEntity built from
            // currentPortal, which acceptPortal set to the same URL.
            uiState.value = State.Success(portal ?: PortalEntity(currentPortal.value), uri)
        }.catch { error ->
            showError(error)
        }.launchIn(viewModelScope)
    }

    private fun showError(error: Throwable) {
        logError(error)
        uiState.value = State.Error()
    }

    fun acceptPortal(portalUrl: String) {
        flow {
            currentPortal.value = portalUrl
            PortalsRepository.setAcceptedPortalUrl(portalUrl)
            ConnectionCheckerRepository.check()
            emit(accountInteractor.fetchAuthorizationUrls())
        }.onStart {
            // Loading is published when collection starts, before the storage and network steps
            // run.
            uiState.value = State.Loading
        }.onEach {
            // A login URI is built only when OAuth is enabled; otherwise Success carries a null
            // URI.
            val uri = if (it.oAuth.enabled) Uri.parse(it.oAuth.loginURL) else null
            PortalsRepository.addPortalToAccessList(portalUrl)
            // loadPortals launches its own flow, so its errors are handled by its own catch rather
            // than this one.
            loadPortals(portalUrl, uri)
        }.catch { error ->
            showError(error)
        }.launchIn(viewModelScope)
    }

    fun enteredText(text: String) {
        viewModelScope.launch {
            // StateFlow skips a value equal to the current one, so entering the same text again
            // does not re-run the chip matching.
            enteredText.emit(text)
        }
    }

    fun onBind(view: EnterPortalAddressView) {
        this.view = view
        collectSubmitCardMessageFlow()
        getAccessPortalList()
        collectEnteredTextFlow()
    }
}
