/*
 * Room DAO that stores a payroll snapshot across five tables and rebuilds it as one
 * PayrollDbModel. insert wipes all five tables and writes the new snapshot in one transaction.
 * getPayrollByTransaction reads accrued/hosted entries, social payments and time sheets, then
 * attaches each social payment's payment rows and each time sheet's time rows by sheet_id.
 * getPayroll wraps that read and returns null when the three top-level lists are all empty.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.payroll.db.AccruedHostedDbModel
import app.payroll.db.PaymentDbModel
import app.payroll.db.PayrollDbModel
import app.payroll.db.SocialPaymentDbModel
import app.payroll.db.TimeDbModel
import app.payroll.db.TimeSheetDbModel

@Dao
abstract class PayrollDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllAccruedHostedModels(accruedHosteds: List<AccruedHostedDbModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllPaymentModels(payments: List<PaymentDbModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllSocialPaymentModels(payments: List<SocialPaymentDbModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllTimeModels(times: List<TimeDbModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllTimeSheetModels(times: List<TimeSheetDbModel>)

    /**
     * Newest calendar_month comes first; social payments and time sheets use the same order.
     */
    @Query("SELECT * FROM accruedhosted ORDER BY calendar_month DESC")
    abstract fun getAllAccruedHostedModels(): MutableList<AccruedHostedDbModel>

    /**
     * Child rows of one social payment, matched where sheet_id equals the parent's id and ordered
     * by id.
     */
    @Query("SELECT * FROM payment WHERE sheet_id = :sheetId ORDER BY id")
    abstract fun getAllPaymentModels(sheetId: String): MutableList<PaymentDbModel>

    @Query("SELECT * FROM socialpayment ORDER BY calendar_month DESC")
    abstract fun getAllSocialPaymentModels(): MutableList<SocialPaymentDbModel>

    /**
     * Child rows of one time sheet, matched where sheet_id equals the sheet's id and ordered by
     * id.
     */
    @Query("SELECT * FROM timemodel WHERE sheet_id = :sheetId ORDER BY id")
    abstract fun getAllTimeModels(sheetId: String): MutableList<TimeDbModel>

    @Query("SELECT * FROM timesheet ORDER BY calendar_month DESC")
    abstract fun getAllTimeSheetModels(): MutableList<TimeSheetDbModel>

    @Transaction
    @Query("DELETE FROM accruedhosted")
    abstract fun deleteAllAccruedHostedModels()

    @Transaction
    @Query("DELETE FROM payment")
    abstract fun deleteAllPaymentModels()

    @Transaction
    @Query("DELETE FROM socialpayment")
    abstract fun deleteAllSocialPaymentModels()

    @Transaction
    @Query("DELETE FROM timemodel")
    abstract fun deleteAllTimeModels()

    @Transaction
    @Query("DELETE FROM timesheet")
    abstract fun deleteAllTimeSheetModels()

    /**
     * Null means no payroll is stored. Payment and time rows are not checked, since they are
     * reached only through their parents.
     */
    suspend fun getPayroll(): PayrollDbModel? {
        val payroll = getPayrollByTransaction()
        if (payroll.accruedHostedModels.isEmpty()
            && payroll.socialPaymentModels.isEmpty()
            && payroll.timeSheetModels.isEmpty()
        ) return null
        return payroll
    }

    /**
     * The reads share one transaction, so parents and children come from the same snapshot. The
     * method issues 1 + 1 + N + 1 + M queries; for example, 4 social payments and 12 time sheets
     * give 19 queries.
     */
    @Transaction
    open fun getPayrollByTransaction(): PayrollDbModel {
        val accruedHostedModels = getAllAccruedHostedModels()
        val socialPaymentModels = getAllSocialPaymentModels()
        // Replaces each parent's payments with the rows whose sheet_id equals that parent's id.
        socialPaymentModels.forEach { socialPaymentDbModel ->
            socialPaymentDbModel.payments = getAllPaymentModels(socialPaymentDbModel.id)
        }
        val timeSheetModels = getAllTimeSheetModels()
        timeSheetModels.forEach { timeSheet ->
            timeSheet.timeList = getAllTimeModels(timeSheet.id)
        }
        return PayrollDbModel(
            accruedHostedModels = accruedHostedModels,
            timeSheetModels = timeSheetModels,
            socialPaymentModels = socialPaymentModels
        )
    }

    /**
     * Replaces the whole snapshot. If any insert fails, the transaction rolls back and the old
     * payroll stays.
     */
    @Transaction
    open fun insert(payrollModel: PayrollDbModel) {
        deleteOldPayroll()
        insertNewPayroll(payrollModel)
    }

    /**
     * Clears parents and children alike, so no payment or time row outlives a replaced sheet.
     */
    private fun deleteOldPayroll() {
        deleteAllAccruedHostedModels()
        deleteAllPaymentModels()
        deleteAllSocialPaymentModels()
        deleteAllTimeModels()
        deleteAllTimeSheetModels()
    }

    /**
     * Parents are inserted before their children. Children come from each parent's nested list, so
     * they must already carry the parent's id in sheet_id for getPayrollByTransaction to find
     * them.
     */
    private fun insertNewPayroll(payroll: PayrollDbModel) {
        insertAllAccruedHostedModels(payroll.accruedHostedModels)
        insertAllSocialPaymentModels(payroll.socialPaymentModels)
        // Makes one insert call per social payment; an empty payments list inserts nothing.
        payroll.socialPaymentModels.forEach { payments ->
            insertAllPaymentModels(payments.payments)
        }
        insertAllTimeSheetModels(payroll.timeSheetModels)
        payroll.timeSheetModels.forEach { timeSheet ->
            insertAllTimeModels(timeSheet.timeList)
        }
    }
}
