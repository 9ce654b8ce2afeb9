/*
 * Chooses which message item to build by checking attachments in a fixed order: file, then audio,
 * then image, with text as the fallback. A message carrying several attachments becomes the first
 * kind that matches.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

object MessagePresentationModelFactory {
    fun create(
        messageWithStaff: MessageWithStaffPresentationModel,
        activeAudioMessagePresentationModel: AudioMessagePresentationModel?
    ): MessageAdapterItemPresentationModel? {
        return when {
            messageWithStaff.message.file != null -> {
                FileMessagePresentationModel.from(messageWithStaff)
            }

            // The currently active audio model is reused for the same message to keep its playback state
            messageWithStaff.message.audio != null -> {
                // For example, an active item with seq 42 is reused for a message with seq 42. Any
                // other seq, or no active item, builds a fresh model.
                activeAudioMessagePresentationModel
                    ?.takeIf { it.seq == messageWithStaff.message.seq }
                    ?: AudioMessagePresentationModel.from(messageWithStaff)
            }

            messageWithStaff.message.image != null -> {
                ImageMessagePresentationModel.from(messageWithStaff)
            }

            else -> {
                TextMessagePresentationModel.from(messageWithStaff)
            }
        }
    }
}
