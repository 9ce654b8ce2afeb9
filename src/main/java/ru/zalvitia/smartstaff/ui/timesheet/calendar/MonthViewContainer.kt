package ru.zalvitia.smartstaff.ui.timesheet.calendar

import android.view.View
import com.kizitonwose.calendarview.ui.ViewContainer

/** The header above a time-sheet month; the screen's toolbar names the month, so it holds nothing. */
class MonthViewContainer(view: View) : ViewContainer(view)
