/*
 * Builds a plain-text diagnostic report. buildReport puts the app, Android, device and
 * build-variant lines from buildDeviceInfo first. It then adds every entry of ThrowableLogger's
 * log list in order.
 */
package ru.zalvitia.smartstaff.core.utils

import android.os.Build
import app.state.AppState
import ru.zalvitia.smartstaff.BuildConfig

object AppInfoReport {

    fun buildReport(): String {

        val reportBuilder = StringBuilder()

        reportBuilder.append(buildDeviceInfo())
        reportBuilder.append('\n')

        val logHistoryReportBuilder = StringBuilder()
        val reports = ThrowableLogger.logs.value
        reports.forEachIndexed { index, s ->
            logHistoryReportBuilder.append(s).append('\n')
            // The separator goes only between entries. With logs A and B, the log part is "A", the
            // dashed line, an empty line, then "B". With no logs, the report is the device block
            // plus two newlines.
            if(index + 1  < reports.size) {
                logHistoryReportBuilder.append("-----------------------------\n")
                logHistoryReportBuilder.append('\n')
            }
        }

        reportBuilder.append(logHistoryReportBuilder.toString())
        reportBuilder.append('\n')

        return reportBuilder.toString()
    }

    fun buildDeviceInfo(): String {
        return buildString {
            append("Application Version: ${AppState.buildConfig.versionName} (${AppState.buildConfig.versionCode})").append('\n')
            append("Android Version: ${Build.VERSION.SDK_INT}").append('\n')
            append("Device: ${Build.MANUFACTURER} ${Build.MODEL}").append('\n')
            append("Build variant: ${if (BuildConfig.DEBUG) "debug" else "release"}").append('\n')
        }
    }

}
