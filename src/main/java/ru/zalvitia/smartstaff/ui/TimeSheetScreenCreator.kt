/*
 * Cicerone screen factory for TimeSheetFragment; create passes the stored employeeId and
 * employeeName, in that order, to newInstance and ignores the FragmentFactory argument.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.timesheet.TimeSheetFragment

internal class TimeSheetScreenCreator(
    private val employeeId: String,
    private val employeeName: String
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return TimeSheetFragment.newInstance(employeeId, employeeName)
    }
}
