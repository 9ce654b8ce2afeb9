/*
 * Models a chat data message received from the network, whose optional head map carries metadata
 * read as string primitives through ContentHeadKey keys. The reply, forward and temporary-id
 * accessors return null when head or the key is missing. The drafty flag compares a head entry
 * with ContentHeadValue.DRAFTY and decides how content becomes the stored string.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class DataMessageNetworkModel(
    val topic: String,
    val from: String? = null,
    val head: Map<String, JsonElement>? = null,
    val ts: String,
    val seq: Int,
    val content: JsonElement?,
) {
    /**
     * False when head is null, the key is absent or the value differs; a non-primitive value makes
     * jsonPrimitive throw.
     */
    fun isDrafty(): Boolean =
        isDrafty(head = head, field = ContentHeadKey.MIME)

    fun isReplyDrafty(): Boolean =
        isDrafty(head = head, field = ContentHeadKey.REPLY_MIME)

    /**
     * Example: content JsonPrimitive hi prints as "hi" and is stored as hi unless drafty; null
     * content becomes an empty string.
     */
    fun toContentForDb() =
        toContentForDb(
            content = content,
            isDrafty = isDrafty()
        )

    fun replyContent() =
        head?.get(ContentHeadKey.REPLY_CONTENT.key)

    fun replyFrom() =
        head?.get(ContentHeadKey.REPLY_FROM.key)?.jsonPrimitive?.content

    /**
     * Null for a missing or non-numeric value such as 12a.
     */
    fun replySeq() =
        head?.get(ContentHeadKey.REPLY_SEQ.key)?.jsonPrimitive?.content?.toIntOrNull()

    fun replyTs() =
        head?.get(ContentHeadKey.REPLY_TS.key)?.jsonPrimitive?.content

    fun tmpId() =
        head?.get(ContentHeadKey.TMP_ID.key)?.jsonPrimitive?.content

    fun forwardedFrom() =
        head?.get(ContentHeadKey.FORWARDED_FROM.key)?.jsonPrimitive?.content

    fun forwardedSeq() =
        head?.get(ContentHeadKey.FORWARDED_SEQ.key)?.jsonPrimitive?.content?.toIntOrNull()

    fun forwardedTopic() =
        head?.get(ContentHeadKey.FORWARDED_TOPIC.key)?.jsonPrimitive?.content

    companion object {
        private fun isDrafty(
            head: Map<String, JsonElement>?,
            field: ContentHeadKey,
        ) = head
            ?.get(field.key)
            ?.jsonPrimitive
            ?.content ==
            ContentHeadValue.DRAFTY.value

        // Non-drafty content is stored without the surrounding JSON string quotes
        fun toContentForDb(
            content: JsonElement?,
            isDrafty: Boolean,
        ) = (content?.toString() ?: "").let { if (!isDrafty) it.removeSurrounding("\"") else it }
    }
}
