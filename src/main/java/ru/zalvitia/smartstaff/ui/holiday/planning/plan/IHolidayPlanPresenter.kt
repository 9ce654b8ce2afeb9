/*
 * Declares what a presenter for the holiday plan screen exposes: binding to a
 * HolidayPlanDetailView, loading, handling clicks and dialog results, and saving or restoring
 * state through a Bundle.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan

import android.os.Bundle
import app.mvp.Presenter
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface IHolidayPlanPresenter : Presenter<HolidayPlanDetailView> {

    fun bind(view: HolidayPlanDetailView)
    /**
     * requireView returns a non-null view, while getView may return null.
     */
    fun requireView(): HolidayPlanDetailView
    fun getView(): HolidayPlanDetailView?
    fun unbind()

    fun load()
    fun eventShowed()

    fun onAddHolidayClick()

    fun deleteHoliday(holidayId: String)
    fun cancelDeleteHoliday(holidayId: String)

    fun onHolidayScheduleClick()
    fun holidayInfoDialogShowed()
    fun onRequiredHolidayInfoClick()
    fun onBackPressed()
    fun deleteHolidayDialogShowed()
    fun finishTaskDialogShowed()
    fun finishTask()
    fun onDataItemClick(id: String)
    fun onProgressCollapsed()
    fun onDataCollapsed()
    fun cancelFinishTask()

    override fun saveState(bundle: Bundle)
    override fun restoreState(bundle: Bundle)
    override fun savePresenter(key: String)
    override fun removePresenter(key: String)
    override fun destroyPresenter()
}
