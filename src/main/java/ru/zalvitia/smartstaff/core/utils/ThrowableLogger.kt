/*
 * Records each error in three places: a Logcat warning tagged with the caller's simple class name,
 * a Crashlytics report in non-debug builds, and a newest-first entry in the logs StateFlow.
 */
package ru.zalvitia.smartstaff.core.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.BuildConfig
import java.util.Date

object ThrowableLogger {

    /**
     * Holds at most 100 timestamped stack traces, with the newest at index 0.
     */
    val logs = MutableStateFlow<List<String>>(emptyList())

    /**
     * Synchronized so that concurrent calls record their Logcat, Crashlytics and list entries one
     * at a time.
     */
    @Synchronized
    fun log(obj: Any, throwable: Throwable) {
        val className = obj::class.java.simpleName
        Log.w(className, throwable)
        if (!BuildConfig.DEBUG) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
        appendLog(className, throwable)
    }

    private fun appendLog(className: String, throwable: Throwable) {
        val stackTrace = Log.getStackTraceString(throwable)
        logs.update {
            val newList = it.toMutableList()
            newList.add(0, "${Date()} $className\n$stackTrace")
            // The list grows to 101 only briefly; the oldest entry is dropped to keep 100.
            if (newList.size > 100) newList.removeLast()
            newList
        }
    }
}
