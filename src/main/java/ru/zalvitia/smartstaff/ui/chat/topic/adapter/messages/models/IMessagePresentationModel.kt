/*
 * Describes the fields shared by every chat message row and decides which parts of a row must be
 * redrawn when an old item is replaced by a new one. Each shouldUpdate check compares this item
 * with the new one, and IMessageChangePayload holds one flag per check. The companion turns a
 * file's transfer state into the error text shown with the message.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.FileSizeFormatter
import ru.zalvitia.smartstaff.data.chat.ChatFileMaxSizeExceededException
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.model.MessageStatusPresentationModel

sealed interface IMessagePresentationModel {
    val isMine: Boolean
    val seq: Int
    val topic: String?
    val tmpId: String?
    val staffId: String?
    val name: String?
    val avatarUrl: String?
    val time: String?
    val isStaffNotFound: Boolean
    val isDrafty: Boolean
    var drafty: Drafty?
    var replyDrafty: Drafty?
    val content: String?
    val status: MessageStatusPresentationModel?
    val replyData: ReplyData?
    val errorMessage: TextHolder?
    val forwardedName: TextHolder?

    fun shouldUpdateStatus(newItem: IMessagePresentationModel): Boolean {
        return status != newItem.status
    }

    fun shouldUpdateTimeOrError(newItem: IMessagePresentationModel): Boolean {
        return time != newItem.time
                || errorMessage != newItem.errorMessage
    }

    fun shouldUpdateContent(newItem: IMessagePresentationModel): Boolean {
        // Content counts as changed when either the raw content string or the drafty value
        // differs.
        return content != newItem.content
                || drafty != newItem.drafty
    }

    /**
     * isStaffNotFound is part of both the name check and the avatar check. A sender who becomes
     * found or not found therefore refreshes both parts, even when the name and URL are unchanged.
     */
    fun shouldUpdateName(newItem: IMessagePresentationModel): Boolean {
        return name != newItem.name
                || isStaffNotFound != newItem.isStaffNotFound
    }

    fun shouldUpdateAvatar(newItem: IMessagePresentationModel): Boolean {
        return avatarUrl != newItem.avatarUrl
                || isStaffNotFound != newItem.isStaffNotFound
    }

    /**
     * Its five flags match the five shouldUpdate methods one to one, so a payload built from two
     * items records which areas differ.
     */
    interface IMessageChangePayload {
        val shouldUpdateContent: Boolean
        val shouldUpdateStatus: Boolean
        val shouldUpdateTimeOrError: Boolean
        val shouldUpdateName: Boolean
        val shouldUpdateAvatar: Boolean
    }

    companion object {
        /**
         * Only the two error states yield text, and any other state yields null. An upload that
         * failed with ChatFileMaxSizeExceededException gets the max-size string with the limit
         * filled in, after the limit is converted to Long and formatted. Every other upload
         * failure, and every download failure, shares the single generic loading-error string.
         */
        fun getErrorMessage(state: FileStateEntity): TextHolder? {
            return when (state) {
                is FileStateEntity.UploadingError -> {
                    val error = state.error
                    if (error is ChatFileMaxSizeExceededException) {
                        TextHolder.Resource(
                            R.string.chat_file_max_size_error,
                            listOf(FileSizeFormatter.formatSize(error.maxSize.toLong(), true))
                        )
                    } else {
                        TextHolder.Resource(R.string.chat_file_loading_error)
                    }
                }

                is FileStateEntity.DownloadingError -> {
                    TextHolder.Resource(R.string.chat_file_loading_error)
                }

                else -> {
                    null
                }
            }
        }
    }
}
