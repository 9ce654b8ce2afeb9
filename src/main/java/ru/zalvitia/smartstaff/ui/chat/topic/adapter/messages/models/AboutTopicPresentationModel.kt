/*
 * Header item describing the topic. from copies the fields of a TopicEntity and also decodes the
 * base64 avatar into avatarBitmap.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import android.graphics.Bitmap
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.common.util.BitmapUtils
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter

data class AboutTopicPresentationModel(
    val topic: String,
    val avatarRef: String?,
    val avatarData: String?,
    val name: String
) : MessageAdapterItemPresentationModel() {

    /**
     * A body property, so it is left out of the data class equals and copy; a copied model starts
     * with a null bitmap.
     */
    var avatarBitmap: Bitmap? = null

    override val viewType = MessagesAdapter.ComplexViewType.ABOUT_TOPIC

    /**
     * Matched by topic alone, so a renamed topic or a new avatar still counts as the same item.
     */
    override fun areItemsTheSame(item: DiffableItem) =
        item is AboutTopicPresentationModel
                && topic == item.topic

    companion object {
        fun from(topic: TopicEntity): AboutTopicPresentationModel =
            AboutTopicPresentationModel(
                topic = topic.topic,
                avatarRef = topic.avatarRef,
                avatarData = topic.avatarData,
                name = topic.fn.orEmpty()
            ).apply {
                avatarBitmap = BitmapUtils.createBitmapFromBase64(topic.avatarData)
            }
    }
}
