/*
 * Builds the header model shown above the input for a message being replied to or a batch being
 * forwarded: title, subtitle, optional avatar and optional image preview. createForward takes one
 * or more messages already paired with their staff and describes them by count and senders.
 * createReply wraps a single message and its sender into the same shape, with the same messages
 * list form. Both cut drafty content to 64 plain-text characters and decode the preview from the
 * message image, keyed by topic and seq.
 */
package ru.zalvitia.smartstaff.ui.chat.common.model

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileImages
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.util.UserUtils
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel
import app.localdb.StaffDbModel

data class ReplyOrForwardPresentationModel(
    val title: TextHolder,
    val subtitle: TextHolder,
    val image: ImageHolder?,
    val imagePlaceholder: ImageHolder?,
    val isReply: Boolean,
    val messages: List<MessageWithStaffPresentationModel>,
    val preview: ImageHolder? = null,
    val previewPlaceholder: ImageHolder? = ImageHolder.Resource(R.drawable.ic_image),
) {
    companion object {

        fun createForward(messages: List<MessageWithStaffPresentationModel>): ReplyOrForwardPresentationModel {
            // require throws IllegalArgumentException on an empty list; the plural count and
            // first() below depend on at least one message.
            require(messages.isNotEmpty())
            // The preview is decoded only when exactly one message is forwarded; the forward
            // header never has an avatar.
            return ReplyOrForwardPresentationModel(
                title = TextHolder.PluralResource(R.plurals.chat_forward_message, messages.size, listOf(messages.size)),
                subtitle = TextHolder.Deferred { context ->
                    if (messages.size == 1) {
                        // With one message the subtitle is its plain text, cut to the first 64
                        // characters.
                        messages.first().message
                            .let { message -> DraftyUtil.toPlainText(message.isDrafty, message.content).take(64) }
                    } else {
                        // With several messages the subtitle names distinct senders, e.g. short
                        // names A, A, B give the list [A, B].
                        messages.mapNotNull { it.staff?.shortName }
                            .distinct()
                            .toMutableList<String?>()
                            .also { list ->
                                // a null entry stands for senders without staff data
                                if (messages.any { it.staff == null }) {
                                    // Only one null is added however many messages lack staff, so
                                    // those senders appear once, after the named ones.
                                    list.add(null)
                                }
                            }
                            .let {
                                // Each entry, null included, is resolved through UserUtils.getName
                                // and joined with ", " inside chat_from; this runs only when the
                                // Deferred text is resolved with a Context.
                                context.getString(R.string.chat_from, it.joinToString { UserUtils.getName(it).resolve(context) })
                            }
                    }
                },
                image = null,
                imagePlaceholder = null,
                isReply = false,
                messages = messages,
                preview = messages.singleOrNull()
                    ?.message
                    ?.let { message -> message.image?.let { image -> ChatFileImages.decodeImagePreview(image, "${message.topic}-${message.seq}") } },
            )
        }

        /**
         * staff may be null; name, avatar URL and placeholder are then built from null.
         */
        fun createReply(message: MessageEntity, staff: StaffDbModel?): ReplyOrForwardPresentationModel {
            // group chat topics carry the "grp" prefix
            val isGroup = message.topic.startsWith("grp")
            // Wrapping the message lets a reply carry the same messages list shape as a forward;
            // the third argument is passed as null.
            val messageWithStaff = MessageWithStaffPresentationModel(
                message = message,
                staff = staff,
                null
            )
            // The avatar URL is used only for group topics whose message has no image; otherwise
            // image is null and the placeholder is shown.
            return ReplyOrForwardPresentationModel(
                title = UserUtils.getName(staff?.name),
                subtitle = TextHolder.Text(DraftyUtil.toPlainText(message.isDrafty, message.content).take(64)),
                image = ImageHolder.Url(staff?.imageUrl ?: "").takeIf { isGroup && message.image == null },
                imagePlaceholder = UserUtils.getPlaceholder(staff?.name),
                isReply = true,
                messages = listOf(messageWithStaff),
                preview = message.image?.let { ChatFileImages.decodeImagePreview(it, "${message.topic}-${message.seq}") },
            )
        }
    }
}
