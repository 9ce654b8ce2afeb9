package ru.zalvitia.smartstaff.core.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

fun logError(obj: Any, throwable: Throwable) {
    ThrowableLogger.log(obj, throwable)
}

/**
 * Logs each upstream error, then runs action, which may emit fallback values. With a null action,
 * the flow simply completes.
 */
fun <T> Flow<T>.catchAndLog(obj: Any, action: (suspend FlowCollector<T>.(cause: Throwable) -> Unit)?) =
    catch { cause ->
        logError(obj, cause)
        action?.invoke(this, cause)
    }

/**
 * The same log, for callers that log from inside a class or chain it on the object.
 */
@JvmName("logErrorOf")
fun Any.logError(throwable: Throwable) = logError(this, throwable)
