/*
 * Cicerone screen factory for TimeSheetNewEventFragment; it stores a date-time as a Long in
 * milliseconds plus the employee name, and passes both unchanged to newInstance on each create.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.timesheet_new_event.TimeSheetNewEventFragment

internal class TimeSheetNewEventScreenCreator(
    private val dateTimeInMillis: Long,
    private val employeeName: String
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return TimeSheetNewEventFragment.newInstance(dateTimeInMillis, employeeName)
    }
}
