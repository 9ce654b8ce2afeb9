/*
 * Wires the calendar list of the period screens and shows their one-shot events.
 * setupCalendarRecyclerView installs a day-tap listener that records the tapped view in
 * lastTappedDay, hides any open tooltip and reports the day as a UTC-midnight Date. showEvent
 * later reads lastTappedDay to anchor the busy-period tooltip, so a tap must go through that
 * listener before the tooltip can point at a day. setWeekDays fills the weekday header row and is
 * independent of the rest.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.renlelin.OnDayClickListener
import app.tooltip.Tooltip
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import java.util.Date
import java.util.GregorianCalendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.core.utils.extensions.ElevationScrollListener
import ru.zalvitia.smartstaff.databinding.LayoutHolidayCalendarsBinding
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.CalendarsAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/** The views of the planning and rescheduling period screens, set up alike. */
object PeriodSelectionViewUtils {

    /** The last tapped day, where a busy-period tooltip points. */
    private var lastTappedDay: WeakReference<View>? = null

    fun setupCalendarRecyclerView(
        appbarLayout: AppBarLayout,
        calendarRecyclerView: RecyclerView,
        tooltipHolder: Tooltip?,
        onDateClick: (Date) -> Unit,
        onMonthInfoItemClick: (MonthInfoParamPresentationModel.ParamId) -> Unit
    ) {
        // The WeakReference keeps a recycled day view from being held alive after the list or
        // screen goes away. The field lives on the object, so it is shared by every screen that
        // uses it, and the last tap on any of them wins.
        val onDayClickListener = OnDayClickListener { view, day, month, year ->
            lastTappedDay = WeakReference(view)
            // Hiding first means a tooltip opened for an earlier day does not stay pinned there
            // while the new tap is handled.
            tooltipHolder?.hide(animate = true)
            // The calendars draw UTC days, so the tapped day is a UTC midnight.
            onDateClick(GregorianCalendar(TimeZoneUtil.getUtcTimeZone()).apply { clear(); set(year, month, day) }.time)
        }
        with(calendarRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = CalendarsAdapter(onDayClickListener, onMonthInfoItemClick)
            addOnScrollListener(ElevationScrollListener(appbarLayout, 0, R.dimen.toolbar_elevation))
        }
    }

    fun showEvent(uiEvent: UiEvent, tooltipHolder: Tooltip?, calendarContainerBinding: LayoutHolidayCalendarsBinding) {
        val context = calendarContainerBinding.root.context
        when (uiEvent) {
            is UiEvent.BusyPeriod -> {
                calendarContainerBinding.tooltipLayout.tooltip.text = uiEvent.message.resolve(context)
                // If no day was tapped yet, or the tapped view has been collected, the tooltip
                // falls back to the whole calendar list as its anchor.
                tooltipHolder?.toggle(lastTappedDay?.get() ?: calendarContainerBinding.calendarsRecyclerView)
            }
            is UiEvent.Error -> with(SnackbarUtils.SnackbarBuilder(calendarContainerBinding.root)) {
                setMessage(uiEvent.error.descriptionHolder.resolve(context))
                setIconRes(R.drawable.ic_exclamation)
                setTintColor(R.color.statusColorFillNotify)
                // A retry button is added only when the event carries a retry action; otherwise
                // the snackbar has just the message and the icon.
                uiEvent.retryAction?.let { setAction(R.string.common_retry, it) }
                show()
            }
        }
    }
}

/** Fills the row above the calendars with the short day names, Monday first. */
fun LinearLayout.setWeekDays() {
    // Clearing first makes repeated calls replace the day names rather than append a second set.
    removeAllViews()
    // Each name gets zero width and weight 1, so the row splits evenly into as many columns as the
    // array has entries.
    resources.getStringArray(R.array.days_of_week_shortened_lowercase).forEach { name ->
        addView(
            TextView(context).apply {
                text = name
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            },
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        )
    }
}
