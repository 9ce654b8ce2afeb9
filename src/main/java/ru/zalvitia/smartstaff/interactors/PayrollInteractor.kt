/*
 * Passes each call straight through to a repository object and keeps no state of its own, so one
 * instance behaves like any other.
 */
package ru.zalvitia.smartstaff.interactors

import app.payroll.db.PayrollDbModel
import java.io.File
import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.repositories.EmployeePayrollRepository
import ru.zalvitia.smartstaff.repositories.PayrollRepository

/**
 * The salary screen's data: the user's own payroll and reports from PayrollRepository, a colleague's accruals from
 * EmployeePayrollRepository.
 */
class PayrollInteractor {

    suspend fun downloadPdfReport(year: Int, monthNumber: Int): File =
        PayrollRepository.downloadPdfReport(year, monthNumber)

    fun isShownPrivateDataObservable(): Flow<Boolean> = PayrollRepository.isShownPrivateDataObservable()

    fun setIsShownPrivateData(isShownPrivateData: Boolean) =
        PayrollRepository.setIsShownPrivateData(isShownPrivateData)

    fun getProfilePayroll(): Flow<PayrollDbModel> = PayrollRepository.getPayroll()

    suspend fun getSalaryDate(): String = PayrollRepository.getSalaryDate()

    /**
     * Unlike getProfilePayroll, this is a one-shot suspend read for the given userId, not a
     * stream.
     */
    suspend fun salaryAccrued(userId: String): PayrollDbModel = EmployeePayrollRepository.getPayroll(userId)
}
