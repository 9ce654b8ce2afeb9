/*
 * Carries a chat message push notification, decoded with kotlinx.serialization (the uri comes from
 * the "url" key) and passed between Android components as a Parcelable.
 */
package ru.zalvitia.smartstaff.data.api.model.push_payloads

import android.net.Uri
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.serializers.UriSerializer

/**
 * The attachment defaults to null, so input without it still decodes.
 */
@Parcelize
@Serializable
data class ChatMessagePushPayload(
    @SerialName("url")
    @Serializable(with = UriSerializer::class)
    override val uri: Uri?,
    override val title: String,
    override val body: String,
    override val domain: String,
    val chatId: String,
    val attachment: Attachment? = null
) : PushPayload {
    /**
     * With no attachment, the body still gets a trailing newline: "Hi" becomes "Hi\n".
     */
    override val notificationBody: String get() = "$body\n${attachment?.name ?: ""}"
}
