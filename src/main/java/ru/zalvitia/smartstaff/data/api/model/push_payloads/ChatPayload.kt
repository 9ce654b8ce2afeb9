/*
 * Chat push payload: it fills the shared PushPayload fields and adds the chat group name, id and
 * author avatar, and it can be both JSON-serialized and parcelled.
 */
package ru.zalvitia.smartstaff.data.api.model.push_payloads

import android.net.Uri
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.serializers.UriSerializer

/**
 * JSON keys "url" and "authorImageURL" map to uri and avatar, and uri goes through UriSerializer;
 * chatGroupName and avatar fall back to null when absent.
 */
@Parcelize
@Serializable
data class ChatPayload(
    override val body: String,
    val chatGroupName: String? = null,
    override val domain: String,
    val id: String,
    override val title: String,
    @SerialName("url")
    @Serializable(UriSerializer::class)
    override val uri: Uri?,
    @SerialName("authorImageURL")
    val avatar: String? = null
) : PushPayload
