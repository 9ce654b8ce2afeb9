package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.timesheet.TimeSheetFragment

/**
 * Forwards the employee id and then the name to the timesheet screen.
 */
internal class TimeSheetScreenCreator(
    private val employeeId: String,
    private val employeeName: String
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return TimeSheetFragment.newInstance(employeeId, employeeName)
    }
}
