/*
 * Collects download events for one chat file. Progress is written to the download queue as a
 * Downloading state, and the success uri is stored in the shared Ref for the launcher to read
 * after the flow ends.
 */
package ru.zalvitia.smartstaff.interactors.chat

import android.net.Uri
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatDownloadLargeFileQueueRepository
import ru.zalvitia.smartstaff.repositories.chat.DownloadEntity

internal class DownloadStateCollector(
    private val entity: ChatFileEntity,
    private val uriRef: Ref.ObjectRef<Uri>,
) : FlowCollector<DownloadEntity> {
    override suspend fun emit(value: DownloadEntity) {
        when (value) {
            is DownloadEntity.Downloading -> {
                // coroutineContext is the collecting coroutine's context, so this cancel callback
                // stops the whole download, as the initial state's callback does.
                ChatDownloadLargeFileQueueRepository.changeState(
                    entity.id,
                    FileStateEntity.Downloading(value.progress, coroutineContext::cancel)
                )
            }

            is DownloadEntity.Success -> {
                // The last Success wins; without one the Ref stays empty and the launcher throws.
                uriRef.element = value.uri
            }

            else -> {}
        }
    }
}
