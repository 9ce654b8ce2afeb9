/*
 * Suspending error hook for confirmation-model flow collectors; it passes the throwable to
 * logError and matches the Flow.catch handler shape.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.ConfirmationPresentationModel

internal suspend fun FlowCollector<ConfirmationPresentationModel>.logConfirmationModelError(e: Throwable) = logError(e)
