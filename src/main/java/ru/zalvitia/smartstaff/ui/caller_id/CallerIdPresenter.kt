/*
 * Looks up a colleague by an incoming phone number and shows them in a dialog. findColleague runs
 * the settings check and staff lookup on the IO scope, then hands a single match through
 * colleagueFlow to a collector on the Main scope, which calls the view. cancel stops both scopes
 * and hides the dialog.
 */
package ru.zalvitia.smartstaff.ui.caller_id

import app.localdb.StaffDbModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.settings.SettingsInteractor
import ru.zalvitia.smartstaff.repositories.SettingsRepository
import ru.zalvitia.smartstaff.repositories.StaffsRepository

internal class CallerIdPresenter(
    private val view: CallerIdView,
    private val permissions: CallerIdPermissions
) {

    private val dataScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val viewScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val settingsInteractor = SettingsInteractor()

    /**
     * With no replay or buffer, emit suspends until the Main collector takes the value.
     */
    private val colleagueFlow = MutableSharedFlow<Pair<String, StaffDbModel>>()

    init {
        // Starting the collector here means it is already launched before findColleague can emit.
        subscribeColleagueFlow()
    }

    private fun subscribeColleagueFlow() {
        colleagueFlow
            .onEach { (name, staff) ->
                view.showDialog(name, staff)
            }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    fun cancel() {
        // The scopes are never recreated, so after cancel any later findColleague launch is
        // already cancelled.
        dataScope.coroutineContext.cancel()
        viewScope.coroutineContext.cancel()
        view.hideDialog()
    }

    fun findColleague(cellPhone: String) {
        if (!permissions.isCallerIdAllowed())
            return
        SettingsRepository
            .isCallerIdEnabled()
            .filter { it }
            .map { StaffsRepository.getStaffs(cellPhone.removePrefix("+7")) }
            .filter { it.size == 1 }
            .onEach { colleagueFlow.emit(Pair(cellPhone, it.first())) }
            .catch { logError(this, it) }
            .launchIn(dataScope)
    }
}
