/*
 * Watches the queue of files ready to download and launches one coroutine per file. Each coroutine
 * writes its progress, result or failure back into the file's queue state. DownloadStateCollector
 * reports progress and fills a shared Ref with the uri, which downloadFile reads once the download
 * flow has completed.
 */
package ru.zalvitia.smartstaff.interactors.chat

import android.net.Uri
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatDownloadLargeFileQueueRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatLargeFilesRepository

object ChatDownloadLargeFilesInteractor {

    /**
     * Suspends for as long as the ready-files flow stays active; debounce(500L) means a burst of
     * list updates is handled once, using only the latest list.
     */
    suspend fun listenAndDownload() = withContext(Dispatchers.IO) {
        val coroutineScope = CoroutineScope(coroutineContext + SupervisorJob())
        ChatDownloadLargeFileQueueRepository.readyToDownloadFilesFlow.debounce(500L)
            .onEach { files -> files.forEach { downloadFile(coroutineScope, it) } }
            .collect()
    }

    private fun downloadFile(coroutineScope: CoroutineScope, entity: ChatFileEntity) {
        coroutineScope.launch {
            // The cast assumes the entity is ReadyToDownload; the retry lambda below relaunches
            // with this same captured entity, so the cast holds again on retry.
            val state = entity.state as FileStateEntity.ReadyToDownload
            try {
                // Progress starts at 0, and the cancel callback cancels this launched coroutine,
                // which then takes the CancellationException branch below.
                ChatDownloadLargeFileQueueRepository.changeState(
                    entity.id,
                    FileStateEntity.Downloading(0, coroutineContext::cancel)
                )
                val uriRef = Ref.ObjectRef<Uri>()
                // debounce(50L) thins progress events; the final Success still reaches the
                // collector, because debounce emits its last value when the flow completes.
                ChatLargeFilesRepository.download(state.refUrl, entity.size).debounce(50L)
                    .collect(
                        DownloadStateCollector(
                            entity = entity,
                            uriRef = uriRef
                        )
                    )

                // The download flow has to report a Success with the file uri before completing
                val uri = uriRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property uri has not been initialized")
                ChatDownloadLargeFileQueueRepository.changeState(
                    entity.id,
                    FileStateEntity.Ready(uri, (entity.state as FileStateEntity.ReadyToDownload).refUrl)
                )
            } catch (e: Throwable) {
                // Cancellation removes the file from the queue and is rethrown so the coroutine
                // ends as cancelled rather than failed.
                if (e is CancellationException) {
                    ChatDownloadLargeFileQueueRepository.delete(entity.id)
                    throw e
                }
                logError(e)
                // Any other error is logged and the file gets an error state whose retry lambda
                // launches a fresh download in the same scope.
                ChatDownloadLargeFileQueueRepository.changeState(
                    entity.id,
                    FileStateEntity.DownloadingError { downloadFile(coroutineScope, entity) }
                )
            }
        }
    }
}
