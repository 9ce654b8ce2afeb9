package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.CancellationException
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatLargeFilesRepository
import ru.zalvitia.smartstaff.repositories.chat.UploadEntity

object ChatUploadFileInteractor {

    /**
     * Uploads a file in the ReadyToUpload state to the chat's file server. Each step reaches onProgress as the file's new
     * state: Uploading with its percentage, then Ready with the server's url. The user's cancel calls onFailed; an error
     * leaves the file in UploadingError, whose retry is onStarted, and is rethrown.
     */
    suspend fun upload(
        onFailed: () -> Unit,
        onStarted: () -> Unit,
        onProgress: (ChatFileEntity) -> Unit,
        file: ChatFileEntity,
    ) {
        val uri = (file.state as FileStateEntity.ReadyToUpload).uri
        try {
            ChatLargeFilesRepository.uploadFlow(uri).collect { upload ->
                val state = when (upload) {
                    is UploadEntity.Uploading -> FileStateEntity.Uploading(uri, upload.progress, cancel = onFailed)
                    is UploadEntity.Success -> FileStateEntity.Ready(uri, upload.url)
                }
                onProgress(file.copy(state = state))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onProgress(file.copy(state = FileStateEntity.UploadingError(uri, e, retry = onStarted, cancel = onFailed)))
            throw e
        }
    }
}
