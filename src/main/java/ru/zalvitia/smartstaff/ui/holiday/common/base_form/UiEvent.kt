/*
 * Models UI events; Error carries an AppError, an optional retry callback and a dismissible flag,
 * true by default.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.base_form

import ru.zalvitia.smartstaff.core.domain.common.AppError

sealed class UiEvent {
    data class Error(
        val error: AppError,
        val retryAction: (() -> Unit)? = null,
        val isDismissible: Boolean = true
    ) : UiEvent()
}
