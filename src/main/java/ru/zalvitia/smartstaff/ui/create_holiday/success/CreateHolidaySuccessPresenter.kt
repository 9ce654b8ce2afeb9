/*
 * Formats the start and end timestamps into a single period text and gives it to the view on every
 * bind. Finishing the flow hands the shared router a command built around the period-creation
 * screen.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.success

import com.google.firebase.messaging.MessagingAnalytics

import androidx.compose.runtime.a
import f.f.c.a.b_2

import java.util.Date

import app.navigation.RouterHolder

import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter

class CreateHolidaySuccessPresenter(
    private val startDate: Long,
    private val endDate: Long
) : BasePresenter<CreateHolidaySuccessView>() {

    // --- Custom --- //

    private val router = RouterHolder.router

    /**
     * Built lazily on first use, then reused for later binds, since the timestamps never change.
     */
    private val holidayPeriod: String by lazy {
        val start = MessagingAnalytics.q0(Date(startDate))
        val end = MessagingAnalytics.q0(Date(endDate))

        return@lazy "$start - $end"
    }

    // --- Override --- //

    override fun bind(view: CreateHolidaySuccessView) {
        super.bind(view)
        // The view is read back through getView, which may be null, and the update is skipped
        // then.
        this.getView()?.updateHolidayPeriod(holidayPeriod)
    }

    // --- Public --- //

    fun finishCreateHolidayFlow() {
        router.a(
            b_2(Screens.CreateHolidayPeriodScreen()),
            a()
        )
    }
}
