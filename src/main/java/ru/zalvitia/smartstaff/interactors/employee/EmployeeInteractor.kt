/*
 * Fetches an employee through EmployeeRepository and parses its employment date text, returning
 * the nullable result of parseDateOrNull.
 */
package ru.zalvitia.smartstaff.interactors.employee

import java.util.Date

import ru.zalvitia.smartstaff.core.utils.parseDateOrNull
import ru.zalvitia.smartstaff.repositories.EmployeeRepository

class EmployeeInteractor {

    suspend fun getEmploymentDate(employeeId: String): Date? {
        val employee = EmployeeRepository.getEmployee(employeeId)
        return employee.employmentDate.parseDateOrNull()
    }
}
