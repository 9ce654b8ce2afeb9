/*
 * Defines how a presenter drives the holiday order signing screen. It pushes one of three states
 * through showState: Loading, Success with the PDF file, chip and main button, or Error with a
 * retry callback. A Success can also carry a one-off error event alongside content that has
 * already loaded.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.order_signing

import java.io.File

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.order_signing.model.TaskInfoChipStatePresentationModel

interface HolidayOrderSigningView : PresenterView {
    sealed class UiState {
        object Loading : UiState()

        /**
         * uiEvent defaults to null, so a Success built without it shows the content with no
         * pending error.
         */
        data class Success(
            val pdfFile: File,
            val taskInfoChipState: TaskInfoChipStatePresentationModel,
            val mainButton: MainButtonPresentationModel,
            val uiEvent: UiEvent? = null,
        ) : UiState()

        data class Error(
            val error: AppError,
            val onRetry: () -> Unit,
        ) : UiState()

        sealed class UiEvent {
            data class Error(val error: AppError) : UiEvent()
        }
    }

    fun showState(state: UiState)

    fun generateViewId(): String
}
