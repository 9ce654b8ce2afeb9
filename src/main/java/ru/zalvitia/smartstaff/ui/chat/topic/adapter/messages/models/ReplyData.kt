/*
 * Builds the quoted block shown above a reply from the message's replyMessage and from replyStaff,
 * the staff record of that quoted message's author. Text, avatar, name and image preview are each
 * resolved into holders here, so the view only has to render them.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileImages
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.util.UserUtils
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

data class ReplyData(
    val content: TextHolder,
    val avatar: ImageHolder,
    val placeholderAvatar: ImageHolder,
    val name: TextHolder,
    val preview: ImageHolder?,
    val previewPlaceholder: ImageHolder? = ImageHolder.Resource(R.drawable.ic_image)
) {
    companion object {
        fun from(messageWithStaff: MessageWithStaffPresentationModel): ReplyData? {
            val message = messageWithStaff.message
            val messageReplyStaff = messageWithStaff.staff
            val replyMessageReplyStaff = messageWithStaff.replyStaff
            // A message that is not a reply yields null, so no quote is built.
            val replyMessage = message.replyMessage ?: return null
            // An image reply shows a fixed picture label instead of its text. Otherwise the
            // content is flattened to plain text, with isDrafty telling DraftyUtil how to read it.
            val content = replyMessage.image?.let {
                TextHolder.Resource(R.string.chat_picture)
            } ?: TextHolder.Text(DraftyUtil.toPlainText(replyMessage.isDrafty, replyMessage.content))
            val avatar = ImageHolder.Url(replyMessageReplyStaff?.imageUrl ?: "")
            // The placeholder and name come from replyStaff, the quoted author, not from the staff
            // of the current message.
            val placeholder = UserUtils.getPlaceholder(replyMessageReplyStaff?.name)
            val name = UserUtils.getName(replyMessageReplyStaff?.shortName)
            // A preview is decoded only for image replies. Other replies leave preview null, and
            // previewPlaceholder keeps its default icon because it is never passed here.
            val imageDecoder = replyMessage.image?.let {
                ChatFileImages.decodeImagePreview(it, "preview")
            }
            return ReplyData(
                content = content,
                avatar = avatar,
                placeholderAvatar = placeholder,
                name = name,
                preview = imageDecoder
            )
        }
    }
}
