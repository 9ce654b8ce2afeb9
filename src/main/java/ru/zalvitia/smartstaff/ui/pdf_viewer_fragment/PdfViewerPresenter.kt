/*
 * Loads a PDF and lets the user share it. Construction starts loadPdfFile, which copies a local
 * Uri or downloads a remote one in dataScope and writes Loading, Success or Error into one state
 * flow. bind then collects that flow in viewScope and passes each state to the view, so a view
 * bound after loading ends still gets the latest state. Sharing and its one-off error events read
 * and update the same Success state.
 */
package ru.zalvitia.smartstaff.ui.pdf_viewer_fragment

import android.net.Uri
import androidx.core.content.FileProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.repositories.remote_files.LocalFilesRepository
import ru.zalvitia.smartstaff.repositories.remote_files.RemoteFilesRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.pdf_viewer_fragment.PdfViewerView.UiState

class PdfViewerPresenter(
  private val sharedFileName: String,
  pdfUrl: String
) : BasePresenter<PdfViewerView>() {
  // Creates the state flow holding the initial loading state
  private val uiStateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState.Loading)

  init {
    loadPdfFile(pdfUrl)
  }

  private fun collectState() {
    uiStateFlow
      .onEach { state ->
        view?.showState(state)
      }
      .catchAndLog(this, null)
      .launchIn(viewScope)
  }

  /**
   * Used both when a fetched file is missing and when the file to share has been removed.
   */
  private fun createFileNotExistsError(): AppError.BaseResponseError {
    return AppError.BaseResponseError(
        "",
        TextHolder.Resource(R.string.common_file_not_exists),
    )
  }

  /**
   * Each call, including a retry through onRetry, builds a new flow whose onStart resets the state
   * to Loading.
   */
  fun loadPdfFile(url: String) {
    val loadingFlow = flow {
      // A content or file Uri (a chat attachment on the device) is copied to a local file; any other scheme is downloaded.
      val file = if (Uri.parse(url).scheme in listOf("content", "file")) {
        LocalFilesRepository.copyToFile(url)
      } else {
        RemoteFilesRepository.downloadFile(url)
      }

      emit(file)
    }.onStart { uiStateFlow.value = UiState.Loading }

    loadingFlow
      .onEach { file ->
        if (!file.exists()) {
          throw createFileNotExistsError()
        }

        uiStateFlow.value = UiState.Success(file)
      }
      .catchAndLog(this) { e ->
        uiStateFlow.value = UiState.Error(AppError.ErrorFactory.fromThrowableOrDefault(e, null), onRetry = { loadPdfFile(url) })
      }
      .launchIn(dataScope)
  }

  /**
   * Events attach only to a Success state; in Loading or Error the event is dropped.
   */
  private fun showEvent(uiEvent: UiState.UiEvent) {
    uiStateFlow.update {
      (it as? UiState.Success)?.copy(uiEvent = uiEvent) ?: it
    }
  }

  /**
   * Clears the event so a re-emitted or re-collected state does not show it again.
   */
  fun eventShowed() {
    uiStateFlow.update {
      (it as? UiState.Success)?.copy(uiEvent = null) ?: it
    }
  }

  /**
   * Does nothing unless a Success state holds a file; both "report" and "report.pdf" are shared as
   * "report.pdf".
   */
  fun onSharingClick() {
    (uiStateFlow.value as? UiState.Success)?.pdfFile
      ?.let { pdfFile ->
        if (pdfFile.exists()) {
          // Shareable Uri for the file, exposed under a name with a single ".pdf" suffix
          val authUri = FileProvider.getUriForFile(BasicApp.context, "${BasicApp.context.packageName}.provider", pdfFile, sharedFileName.removeSuffix(".pdf") + ".pdf")

          RouterHolder.router.navigateTo(Screens.Share(null, null, authUri, "application/pdf"))
        } else {
          showEvent(UiState.UiEvent.Error(createFileNotExistsError()))
        }
      }
  }

  override fun bind(view: PdfViewerView) {
    super.bind(view)

    // Collecting starts only after super.bind, when a view can receive states.
    collectState()
  }
}
