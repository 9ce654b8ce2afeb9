package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.timesheet_new_event.TimeSheetNewEventFragment

/**
 * Values are captured at construction, so the screen opens on the time and name given then.
 */
internal class TimeSheetNewEventScreenCreator(
    private val dateTimeInMillis: Long,
    private val employeeName: String
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return TimeSheetNewEventFragment.newInstance(dateTimeInMillis, employeeName)
    }
}
