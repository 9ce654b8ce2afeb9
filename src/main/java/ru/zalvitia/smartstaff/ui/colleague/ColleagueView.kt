/*
 * Contract for the colleague screen, which a presenter drives. It pushes the loading state, the
 * menu state and the employee data, and asks for toasts, dial and mail actions, the map app
 * chooser, subscription and unsubscription dialogs, and the vaccinated and review dialogs. The
 * view also supplies Resources and a generated view id.
 */
package ru.zalvitia.smartstaff.ui.colleague

import android.content.res.Resources
import java.util.Calendar
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.GeoPosition
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.ui.common.PersonButtonsView

interface ColleagueView : PresenterView, PersonButtonsView {

    fun getResources(): Resources

    fun updateState(state: State)

    /** The menu state shown last; updateMenu replaces it. */
    var menuState: ColleagueMenuState

    fun updateMenu(menuState: ColleagueMenuState)

    fun updateEmployee(employee: EmployeeNetworkModel)

    fun showToast(message: String)

    fun openDialActionsScreen(tel: String)

    fun openMailBox(address: String)

    fun openAppChooserChooserDialog(mapServiceTitles: List<Int>, geoPosition: GeoPosition)

    fun openSubscriptionSettingsDialog(colleagueId: String, colleagueBirthday: Calendar?)

    fun dismissSubscriptionSettingsDialog()

    fun openUnSubscriptionConfirmDialog()

    fun onSuccessfulUnSubscribe()

    fun openVaccinatedDialog(name: String, gender: String)

    fun showReviewDialog(action: String)

    fun generateViewId(): String

    /**
     * The three screen states. Only Error carries data: the AppError to show.
     */
    sealed class State {
        object Loading : State()
        class Error(val error: AppError) : State()
        object Success : State()
    }
}
