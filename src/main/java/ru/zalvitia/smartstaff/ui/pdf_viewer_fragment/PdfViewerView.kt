/*
 * Contract for a screen that renders the loading, error or loaded PDF states pushed by its
 * presenter.
 */
package ru.zalvitia.smartstaff.ui.pdf_viewer_fragment

import java.io.File
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface PdfViewerView : PresenterView {
  fun showState(state: UiState)

  fun generateViewId(): String

  sealed class UiState {
    object Loading : UiState()
    data class Error(val error: AppError, val onRetry: () -> Unit) : UiState()
    /**
     * uiEvent holds a one-off message shown over the loaded PDF.
     */
    data class Success(
      val pdfFile: File,
      val uiEvent: UiEvent? = null
    ) : UiState()
    sealed class UiEvent {
      data class Error(val error: AppError) : UiEvent()
    }
  }
}
