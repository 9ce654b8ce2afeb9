package ru.zalvitia.smartstaff.ui.holiday.common.confirmation

import ru.zalvitia.smartstaff.core.domain.common.AppError

/**
 * Each new subtype needs its own branch in showEvent.
 */
sealed interface UiEvent {

    /**
     * Error event with an optional retry action
     */
    data class Error(val error: AppError, val retryAction: (() -> Unit)?) : UiEvent

}
