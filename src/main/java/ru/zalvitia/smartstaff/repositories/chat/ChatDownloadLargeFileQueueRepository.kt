/*
 * Holds an in-memory queue of chat files for large-file download, keyed by file id, in a state
 * flow that observers see either whole or as only the files ready to download. Files enter only as
 * ReadyToDownload, and are then restated, transformed or removed by id.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity

object ChatDownloadLargeFileQueueRepository {
    private val queue = MutableStateFlow<Map<String, ChatFileEntity>>(emptyMap())

    val filesFlow: Flow<Map<String, ChatFileEntity>>
        get() = queue

    /**
     * Emits again only when the list of ready files changes, not on other state changes.
     */
    val readyToDownloadFilesFlow: Flow<List<ChatFileEntity>>
        get() = queue.map {
            it.values.filter { file ->
                file.state is FileStateEntity.ReadyToDownload
            }
        }.distinctUntilChanged()

    fun add(file: ChatFileEntity) {
        // Throws IllegalArgumentException for any other state.
        require(file.state is FileStateEntity.ReadyToDownload)
        queue.update {
            it.toMutableMap().apply {
                // A duplicate id keeps the existing entry, and the new file is ignored.
                putIfAbsent(file.id, file)
            }
        }
    }

    fun changeState(fileId: String, state: FileStateEntity) {
        update(fileId) {
            it.copy(state = state)
        }
    }

    /**
     * An unknown id leaves the map's contents unchanged, and the update function is not called.
     */
    fun update(id: String, update: (ChatFileEntity) -> ChatFileEntity) {
        queue.update {
            it.toMutableMap().apply {
                get(id)?.let { file ->
                    put(id, update(file))
                }
            }
        }
    }

    fun delete(fileId: String) {
        queue.update {
            it.toMutableMap().apply {
                remove(fileId)
            }
        }
    }
}
