/*
 * Presenter contract for the holiday-plan agreement detail screen. It binds to and unbinds from a
 * HolidayPlanAgreementDetailView and receives the user's actions: approve or decline all, decline
 * one holiday with a comment, finish the task and exit. Separate "Showed" calls report that the
 * view has displayed an event or dialog.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

import app.mvp.Presenter
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface IHolidayPlanAgreementPresenter : Presenter<HolidayPlanAgreementDetailView> {

    fun getView(): PresenterView?

    fun requireView(): PresenterView
    fun bind(view: HolidayPlanAgreementDetailView)
    fun unbind()

    fun onProgressCollapsed()
    fun onDataCollapsed()

    fun eventShowed()

    fun approveAll()

    fun declineAll()

    fun onDeclineHoliday(holidayId: String, comment: String)

    fun cancelDeclineAll()

    fun cancelApproveAll()

    fun approveAllDialogShowed()

    fun declineAllDialogShowed()

    fun declineDialogShowed()

    fun onHolidayScheduleClick()

    fun onEmployeeCardClick()

    fun cancelFinishTask()

    fun finishTask()

    fun finishTaskDialogShowed()

    fun exit()
    fun exitDialogShowed()

    fun onBackPressed()
}
