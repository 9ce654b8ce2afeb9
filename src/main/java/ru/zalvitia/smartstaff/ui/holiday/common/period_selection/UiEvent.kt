/*
 * Two kinds of event for the period selection UI: a busy date range with its message, or an error.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection

import android.util.Range
import java.util.Date
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder

sealed interface UiEvent {
    data class BusyPeriod(val message: TextHolder, val period: Range<Date>) :
        UiEvent

    /**
     * The retry action is nullable, so an error may come without retry.
     */
    data class Error(val error: AppError, val retryAction: (() -> Unit)?) : UiEvent
}
