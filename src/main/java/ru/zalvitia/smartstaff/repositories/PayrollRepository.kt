/*
 * Loads payroll data, monthly PDF reports, the salary date and a flag for showing private payroll
 * data. Payroll reads go to the Room database first and then to the server; each server result is
 * written back to the database. PDF reports are stored in a files subfolder under a name built
 * from the month. If that file already exists, it is reused instead of downloaded. The visibility
 * flag is kept in one preferences instance. It is written directly and observed through a flow
 * wrapper around the same instance.
 */
package ru.zalvitia.smartstaff.repositories

import android.content.SharedPreferences
import androidx.core.content.edit
import com.fredporciuncula.flow.preferences.FlowSharedPreferences
import app.payroll.db.PayrollDbModel
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.createFilesDir
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.payroll.PayrollNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.data.db.dao.PayrollDao
import securestore.SecurePreferences

object PayrollRepository {

    private const val PAYROLL_REPORTS_PATH_DIR = "/payroll_reports"
    private const val PREF_KEY_IS_SHOWN_PAYROLL_PRIVATE_DATA = "isShownPayrollPrivateData"

    private val payrollDao: PayrollDao = SmartStaffDatabase.database.payrollDao
    private val privateDataVisibilityPreferences: SharedPreferences
            = SecurePreferences.privateDataVisibilityPrefs

    /**
     * This wraps the same preferences that setIsShownPrivateData writes to, so those writes reach
     * the observable flow.
     */
    private val flowPrivateDataVisibilityPreferences: FlowSharedPreferences
            = FlowSharedPreferences(privateDataVisibilityPreferences)

    private fun downloadPdfReportFromCache(month: String): File? {
        // The cache key is the formatted month string. A missing file returns null, which makes
        // downloadPdfReport fall back to the network.
        val pdfFile = File(createFilesDir(PAYROLL_REPORTS_PATH_DIR), "$month.pdf")
        return if (pdfFile.exists()) pdfFile else null
    }

    private suspend fun downloadPdfReportFromNetwork(month: String): File {
        val pdfReportContent = findApi().getSettlementSheet(month)
        // Moves the finished download to the same path the cache lookup checks, replacing any existing file.
        val pdfFile = File(createFilesDir(PAYROLL_REPORTS_PATH_DIR), "$month.pdf")
        // The bytes go to a sibling .tmp file first, so a failed copy never leaves a partial PDF
        // at the cached path.
        val tmpFile = File(pdfFile.path + ".tmp")
        try {
            pdfReportContent.byteStream().use { input ->
                FileOutputStream(tmpFile).use { ouput ->
                    input.copyTo(ouput)
                }
            }
            tmpFile.renameTo(pdfFile)
        } finally {
            // After a successful rename this delete finds nothing. After a failed copy it removes
            // the partial file.
            tmpFile.delete()
        }
        return pdfFile
    }

    internal suspend fun getPayrollFromDatabase(): PayrollDbModel? = payrollDao.getPayroll()

    private suspend fun getPayrollFromNetwork(): PayrollNetworkModel {
        return handleResponse(findApi().getSettlements())
    }

    internal suspend fun getPayrollFromServerAndSaveToDB(): PayrollDbModel {
        val payrollJson = getPayrollFromNetwork()
        val payroll = PayrollDbModel.from(payrollJson)
        savePayrollToDatabase(payroll)
        return payroll
    }

    private fun provideNetworkMonthDate(
        year: Int,
        monthNumber: Int
    ): String {
        val calendar = Calendar.getInstance().run {
            // Zeroing the time first clears minutes, seconds and milliseconds, so equal inputs
            // give equal strings. The month is zero-based, so monthNumber 2 gives the first of
            // March at midnight local time.
            timeInMillis = 0
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, monthNumber)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            this
        }
        return calendar.time.formatDateTime()
    }

    private fun savePayrollToDatabase(payroll: PayrollDbModel) {
        payrollDao.insert(payroll)
    }

    suspend fun downloadPdfReport(year: Int, monthNumber: Int): File {
        val networkMonthDate = provideNetworkMonthDate(year, monthNumber)
        // Because the month string is deterministic, a second request for the same month is served
        // from the file.
        return downloadPdfReportFromCache(networkMonthDate) ?: downloadPdfReportFromNetwork(networkMonthDate)
    }

    // Emits the cached payroll first, then the fresh one loaded from the server
    fun getPayroll(): Flow<PayrollDbModel> = channelFlow<PayrollDbModel?> {
        // An empty database sends null, which filterNotNull drops. If the server call throws, the
        // flow fails after the cached value was emitted.
        send(getPayrollFromDatabase())
        send(getPayrollFromServerAndSaveToDB())
    }.filterNotNull()

    suspend fun getSalaryDate(): String {
        val networkJson = handleResponse(findApi().getSalaryDate())
        // An unparsable date falls through to an empty string. A parsed date is formatted with the
        // device locale's month names.
        val salaryDate = parseDateTime(networkJson.date)
        salaryDate?.let {
            return SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(salaryDate)
        }
        return ""
    }

    /**
     * The flow defaults to false until the key is written, and it emits again on every change.
     */
    fun isShownPrivateDataObservable(): Flow<Boolean>
            = flowPrivateDataVisibilityPreferences
        .getBoolean(PREF_KEY_IS_SHOWN_PAYROLL_PRIVATE_DATA, false)
        .asFlow()

    fun setIsShownPrivateData(isShownPrivateData: Boolean) {
        privateDataVisibilityPreferences.edit{
            putBoolean(PREF_KEY_IS_SHOWN_PAYROLL_PRIVATE_DATA, isShownPrivateData)
        }
    }
}
