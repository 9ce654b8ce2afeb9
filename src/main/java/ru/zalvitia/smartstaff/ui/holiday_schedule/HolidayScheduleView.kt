/*
 * Contract for the holiday schedule screen: it shows staff rows across a date range, a holiday
 * type legend, a toolbar subtitle and a loading, content or error state, and emits search text as
 * a stream.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule

import android.content.Context

import io.reactivex.Flowable

import java.util.Date

import org.schedule.timeline.data.rows.model.HolidayScheduleRow

import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.Staff
import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.common.MenuStateOwner
import ru.zalvitia.smartstaff.ui.holiday_schedule.models.HolidayLegendItem

interface HolidayScheduleView : IView, MenuStateOwner<HolidayScheduleMenuState> {

    /**
     * Only Error carries data, which is the failure to show.
     */
    sealed class State {
        object Loading : State()
        object Content : State()
        class Error(val error: AppError) : State()
    }

    val context: Context

    /**
     * Emits the search field's text each time it changes.
     */
    val searchViewTextChangedFlowable: Flowable<String>

    fun updateToolbarSubtitle(subtitle: String?)

    fun setRows(rows: List<HolidayScheduleRow<Staff>>, startDate: Date, endDate: Date,
                startingPositionDate: Date?)

    fun updateState(state: State)

    fun setEmptyStateWithoutQuery(isEmptyStateWithoutQuery: Boolean)

    fun setHolidayTypesLegend(holidayTypes: List<HolidayLegendItem>)
}
