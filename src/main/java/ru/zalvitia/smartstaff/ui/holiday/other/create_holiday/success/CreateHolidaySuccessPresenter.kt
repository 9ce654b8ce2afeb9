/*
 * Formats the holiday's start and end timestamps, given in epoch milliseconds, into one period
 * string and pushes it to the view each time a view binds. It also sends the user on to the
 * create-holiday period screen when the flow is finished.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.success

import app.mvp.BasePresenter
import app.navigation.AppRouter
import app.navigation.RouterHolder
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.ui.Screens

/** Represents a presenter component for the [CreateHolidaySuccessView] */
class CreateHolidaySuccessPresenter(
    private val startDate: Long,
    private val endDate: Long
) : BasePresenter<CreateHolidaySuccessView>() {
    // region Dependencies
    private val router: AppRouter = RouterHolder.router
    // endregion

    // region Other properties
    private val holidayPeriod: String by lazy {
        // Built once, on first access; for example, formatted start "A" and end "B" give "A - B".
        Date(startDate).formatDate() +
                " - " +
                Date(endDate).formatDate()
    }
    // endregion

    /**
     * Finish create holiday flow
     */
    fun finishCreateHolidayFlow() {
        // The fragment's back press, close icon and got-it button all end up here.
        router.showWithBack(Screens.CreateHolidayPeriodScreen())
    }

    override fun bind(view: CreateHolidaySuccessView) {
        // The base bind runs first so that this.view is set before the update below reads it.
        super.bind(view)
        this.view?.updateHolidayPeriod(holidayPeriod)
    }
}
