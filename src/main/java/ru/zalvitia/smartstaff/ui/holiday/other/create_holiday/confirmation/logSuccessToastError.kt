/*
 * Suspending error hook for Int flow collectors that passes the throwable to logError.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.utils.logError

internal suspend fun FlowCollector<Int>.logSuccessToastError(e: Throwable) = logError(e)
