/*
 * Declares what a presenter can push to the salary screen: load state, month items, annual total,
 * year list and choice, subtitle, private-data visibility, dialogs, menu, PDF opening, errors and
 * toasts.
 */
package ru.zalvitia.smartstaff.ui.salary

import android.content.res.Resources
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

interface SalaryView : PresenterView {
    fun generateViewId(): String?

    fun openPdfDocument(filePathname: String?)

    fun showErrorSnackbar(errorMessage: TextHolder?)

    fun updateState(state: State?)
    fun updateSalaryItems(salaryItems: MutableList<SalaryMonthItem?>?)
    fun updateAnnualSalary(amount: Int)

    fun showReviewDialog()
    fun setYears(years: MutableList<Int?>?)

    fun updateSelectedYear(year: Int)
    fun updateToolbarSubtitle(date: String?)

    fun showToast(message: String?)

    fun changePrivateDataVisibility(isPrivateDataVisible: Boolean)
    fun showOverallBalanceHideDialog()
    fun showOverallBalanceShowDialog()
    fun updateMenu(menuState: SalaryMenuState?)

    /**
     * The protected constructor keeps subclasses to the nested cases; only Error carries data, and
     * the rest are singletons.
     */
    sealed class State protected constructor() {
        class Error(val error: AppError) : State()

        object Loading : State()

        object Success : State()

        object Empty : State()
    }

    companion object {
        /**
         * These are plain Int codes; showToast itself takes just a message.
         */
        const val TOAST_TYPE_ANY: Int = 0
        const val TOAST_TYPE_UNATHORIZED: Int = 1
    }
}
