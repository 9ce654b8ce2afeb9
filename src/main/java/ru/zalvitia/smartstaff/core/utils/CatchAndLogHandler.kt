/*
 * Logs any upstream exception under tag, or under the collector when tag is null. It then hands
 * the exception to chainHandler, which can emit fallback values.
 */
package ru.zalvitia.smartstaff.core.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

fun <T> Flow<T>.catchAndLog(
    tag: Any? = null,
    chainHandler: (suspend FlowCollector<T>.(Throwable) -> Unit)? = null
): Flow<T> = catch { cause ->
    logError(tag ?: this, cause)
    chainHandler?.invoke(this, cause)
}
