/*
 * Shows a holiday order to sign. The presenter loads the signing task, downloads its PDF into the
 * app's files, and exposes both as one UiState. The main button signs the order, and sharing hands
 * the PDF to other apps through a FileProvider URI. Loading starts in init, so it happens once per
 * presenter whether or not a view is bound; bind only collects stateFlow. The task field and
 * pdfFile are set only after both the task and the file have arrived. Signing errors become a
 * uiEvent, which the view clears with eventShowed.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.order_signing

import androidx.core.content.FileProvider
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import app.state.AppState
import documentsigning.DocumentSigningTaskEntity
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.createFilesDir
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentSigningTaskStatusEntity
import ru.zalvitia.smartstaff.repositories.my_tasks.DocumentSigningTaskRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.order_signing.HolidayOrderSigningView.UiState
import ru.zalvitia.smartstaff.ui.holiday.other.order_signing.model.TaskInfoChipStatePresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

/**
 * A holiday order to sign (HolidayOrderSigningScreen): loads the signing task and its PDF, signs
 * it from the main button and shares the PDF from the toolbar.
 */
class HolidayOrderSigningPresenter(private val taskId: String) : BasePresenter<HolidayOrderSigningView>() {

    /**
     * load replaces this state whole, while updateSuccess edits it in place.
     */
    private val stateFlow = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * Null until a load succeeds. It is used only for the share title.
     */
    private var task: DocumentSigningTaskEntity? = null

    /**
     * Fetching starts at construction, before any view is bound.
     */
    init {
        load()
    }

    override fun bind(view: HolidayOrderSigningView) {
        super.bind(view)
        // The collector gets the current value at once, so a re-bound view shows the last state.
        stateFlow.onEach { getView()?.showState(it) }.launchIn(viewScope)
    }

    fun eventShowed() = updateSuccess { copy(uiEvent = null) }

    fun onSharingClick() {
        // Only Success holds a file. Any other state shares nothing.
        val success = stateFlow.value as? UiState.Success ?: return
        val context = AppState.applicationContext
        // The authority is the package name plus ".provider". The file's folder must be among the
        // paths that provider exposes, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", success.pdfFile)
        // The title is null when no task has been kept.
        RouterHolder.router.show(Screens.Share(title = task?.documentToSign?.title, fileUri = uri, shareType = "application/pdf"))
    }

    private fun load() {
        // Task and file come from one flow, so Success appears only when both succeed. A failure
        // in either one ends in Error.
        flow {
            val task = DocumentSigningTaskRepository.getTask(taskId)
            emit(task to downloadDocument(task))
        }
            .onStart { stateFlow.value = UiState.Loading }
            .onEach { (task, file) ->
                this.task = task
                // Assigning a new Success drops any earlier uiEvent. The button is hidden for a
                // COMPLETED task.
                stateFlow.value = UiState.Success(
                    pdfFile = file,
                    taskInfoChipState = TaskInfoChipStatePresentationModel.from(task),
                    mainButton = MainButtonPresentationModel(
                        // A signed order is only shown.
                        isVisible = task.status != DocumentSigningTaskStatusEntity.COMPLETED,
                        text = TextHolder.Text(task.textButton),
                        action = ::sign,
                    ),
                )
            }
            .catch {
                logError(this@HolidayOrderSigningPresenter, it)
                // The retry is load itself, whose onStart puts the screen back into Loading.
                stateFlow.value = UiState.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null), ::load)
            }
            .launchIn(dataScope)
    }

    /**
     * On success it opens TaskSuccessScreen with the result and does not reload. onCompletion
     * resets the loading flag after success or failure, and the error is shown only if the state
     * is still Success.
     */
    private fun sign() {
        flow { emit(DocumentSigningTaskRepository.sign(taskId)) }
            .onStart { setMainButtonLoading(true) }
            .onEach { RouterHolder.router.show(Screens.TaskSuccessScreen(SuccessDataPresentationModel.from(it))) }
            .onCompletion { setMainButtonLoading(false) }
            .catch {
                logError(this@HolidayOrderSigningPresenter, it)
                updateSuccess { copy(uiEvent = UiState.UiEvent.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null))) }
            }
            .launchIn(dataScope)
    }

    /**
     * Reads the whole body into memory and writes it to "<id>.pdf" in the directory from
     * createFilesDir. A second download of the same document overwrites the file.
     */
    private suspend fun downloadDocument(task: DocumentSigningTaskEntity): File {
        val api: SmartStaffApi = findApi()
        val bytes = api.downloadFile(task.documentToSign.url).bytes()
        return File(createFilesDir(DOCUMENTS_DIR), "${task.documentToSign.id}.pdf").also { it.writeBytes(bytes) }
    }

    private fun setMainButtonLoading(isLoading: Boolean) = updateSuccess {
        copy(mainButton = mainButton.copy(isLoading = isLoading))
    }

    private inline fun updateSuccess(crossinline block: UiState.Success.() -> UiState.Success) =
        stateFlow.update { (it as? UiState.Success)?.block() ?: it }

    private companion object {
        /**
         * Directory name given to createFilesDir. All downloaded orders share it.
         */
        const val DOCUMENTS_DIR = "/holiday_orders"
    }
}
