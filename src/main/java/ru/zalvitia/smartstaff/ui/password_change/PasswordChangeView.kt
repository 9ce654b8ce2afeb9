/*
 * Defines the screen contract: the view renders one UiState at a time, and only Success can carry
 * a pending password-changed dialog.
 */
package ru.zalvitia.smartstaff.ui.password_change

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.common.SudirView

interface PasswordChangeView : PresenterView, SudirView {

    fun showUiState(uiState: UiState)

    /**
     * isAuthorized is read when the dialog is requested.
     */
    data class PasswordChangedDialog(val isAuthorized: Boolean)

    sealed interface UiState {

        object Loading : UiState

        data class Error(val error: AppError) : UiState

        data class Success(
            val passwordChangeDialog: PasswordChangedDialog? = null,
        ) : UiState

    }

    fun generateViewId(): String

}
