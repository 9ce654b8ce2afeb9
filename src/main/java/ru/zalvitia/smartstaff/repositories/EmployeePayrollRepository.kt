/*
 * Fetches an employee's settlement from the API, unwraps the response as a PayrollNetworkModel and
 * converts it into a PayrollDbModel.
 */
package ru.zalvitia.smartstaff.repositories

import app.payroll.db.PayrollDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.payroll.PayrollNetworkModel

object EmployeePayrollRepository {

    suspend fun getPayroll(employeeId: String): PayrollDbModel {
        val response = findApi().getEmployeeSettlement(employeeId)
        return response.handleResponse<PayrollNetworkModel>().let(PayrollDbModel::from)
    }
}
