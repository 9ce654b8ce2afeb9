/*
 * Builds the request body that sends a chat draft: topic, content as a JSON element, a head map of
 * string keys to JSON values, and a list of attachment references. The public from picks a path by
 * DraftMessage subtype: common drafts are parsed into Drafty with mention ranges, may get one
 * file, audio or image attached, and carry reply headers; forwarded drafts convert the forwarded
 * content and add forwarded headers. Attachments are the Drafty's entity references, plus the
 * replied message's references for common drafts. Every result then gets the draft's tmp_id added
 * to its head.
 */
package app.chat.models

import android.util.Base64
import java.net.URI
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.chat.models.ContentHeadKey
import ru.zalvitia.smartstaff.data.chat.models.ContentHeadValue
import ru.zalvitia.smartstaff.interactors.chat.models.CommonDraftMessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.DraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.interactors.chat.models.ForwardedDraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.drafty.toJsonElement
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils

data class DraftMessageApiModel(
    val topic: String,
    val content: JsonElement,
    val head: Map<String, JsonElement>,
    val attachments: List<String> = emptyList(),
) {
    companion object {
        private fun fromCommon(entity: CommonDraftMessageEntity): DraftMessageApiModel {
            // A null parse result makes the whole conversion throw IllegalArgumentException with
            // no message.
            val drafty = Drafty.parse(entity.draftyContent, entity.mentionIdAndRangesMap)
                ?: throw IllegalArgumentException()
            // At most one of file, audio or image is attached. The chain moves on only when the
            // previous branch yields null, for example when there is no entity or its state is not
            // FileStateEntity.Ready.
            entity.file?.let { fileEntity ->
                (fileEntity.state as? FileStateEntity.Ready)?.let {
                    drafty.run {
                        attachFile(
                            fileEntity.mime,
                            fileEntity.name,
                            it.refUrl,
                            fileEntity.size
                        )
                    }
                }
            } ?: entity.audio?.let { fileEntity ->
                (fileEntity.state as? FileStateEntity.Ready)?.let {
                    drafty.run {
                        // The duration is force-unwrapped, so a ready audio with a null duration
                        // throws NullPointerException.
                        attachAudio(
                            fileEntity.mime,
                            fileEntity.name,
                            it.refUrl,
                            fileEntity.size,
                            fileEntity.preview,
                            fileEntity.duration!!
                        )
                    }
                }
            } ?: entity.image?.let { fileEntity ->
                (fileEntity.state as? FileStateEntity.Ready)?.let {
                    drafty.run {
                        // The image goes in at position 0; a preview that fails Base64 decoding is
                        // logged and the image is inserted with no preview bytes.
                        insertImage(
                            0,
                            fileEntity.mime,
                            fileEntity.preview?.let { preview ->
                                runCatching { Base64.decode(String(preview), Base64.DEFAULT) }
                                    .onFailure { logError(preview, it) }
                                    .getOrNull()
                            },
                            fileEntity.width,
                            fileEntity.height,
                            fileEntity.name,
                            URI(it.refUrl),
                            fileEntity.size
                        )
                    }
                }
            }
            // A linked map keeps insertion order: mime first, then mentions, then any reply keys.
            val commonHead = linkedMapOf<String, JsonElement>().also { head ->
                head[ContentHeadKey.MIME.key] = JsonPrimitive(getMime(!drafty.isPlain))
                // Null, empty or whitespace-only mentions add no header.
                entity.mentions?.takeIf { it.isNotBlank() }
                    ?.let { head[ContentHeadKey.MENTIONS.key] = JsonPrimitive(it) }
                entity.replyMessage?.let { head.putAll(getReplyHeadMap(it)) }
            }
            // Reply attachments are appended after the draft's own references in the final list.
            val replyAttachments = entity.replyMessage?.let { getAttachments(it) } ?: emptyList()
            val commonContent = drafty.toJsonElement()
            val commonAttachments = getAttachments(drafty)
            return DraftMessageApiModel(
                entity.topic,
                commonContent,
                commonHead,
                commonAttachments + replyAttachments
            )
        }

        private fun fromForwarded(entity: ForwardedDraftMessage): DraftMessageApiModel {
            // The forwarded content is converted according to its own drafty flag; no attachment
            // step is applied on this path.
            val drafty = DraftyUtil.toDrafty(entity.forwardedContentIsDrafty, entity.forwardedContent)
            val forwardedHead = linkedMapOf<String, JsonElement>().also { head ->
                head[ContentHeadKey.MIME.key] = JsonPrimitive(getMime(entity.forwardedContentIsDrafty))
                // Forwarded keys go in after the mime, so mime comes first in the ordered head.
                head.putAll(getForwardedHeadMap(entity))
            }
            val forwardedContent = drafty.toJsonElement()
            val forwardedAttachments = getAttachments(drafty)
            return DraftMessageApiModel(
                entity.topic,
                forwardedContent,
                forwardedHead,
                forwardedAttachments
            )
        }

        private fun getAttachments(drafty: Drafty): List<String> {
            // A null reference collection yields an empty list.
            return drafty.entReferences?.toList() ?: emptyList()
        }

        private fun getAttachments(messageEntity: MessageEntity): List<String> {
            val drafty = DraftyUtil.toDrafty(messageEntity.isDrafty, messageEntity.content)
            return getAttachments(drafty)
        }

        /**
         * Records the source topic, seq and sender of the forwarded message.
         */
        private fun getForwardedHeadMap(entity: ForwardedDraftMessage): Map<String, JsonElement> =
            mapOf(
                ContentHeadKey.FORWARDED_TOPIC.key to JsonPrimitive(entity.forwardedTopic),
                ContentHeadKey.FORWARDED_SEQ.key to JsonPrimitive(entity.forwardedSeq),
                ContentHeadKey.FORWARDED_FROM.key to JsonPrimitive(entity.forwardedUser)
            )

        private fun getReplyHeadMap(reply: MessageEntity): Map<String, JsonElement> = mapOf(
            ContentHeadKey.REPLY_SEQ.key to JsonPrimitive(reply.seq),
            ContentHeadKey.REPLY_FROM.key to JsonPrimitive(reply.user),
            ContentHeadKey.REPLY_MIME.key to JsonPrimitive(getMime(reply.isDrafty)),
            ContentHeadKey.REPLY_CONTENT.key to when {
                // Drafty reply content is embedded as parsed JSON and plain content as a string; a
                // drafty string that is not valid JSON makes parseToJsonElement throw.
                reply.isDrafty -> jsonFormat.parseToJsonElement(reply.content)
                else -> JsonPrimitive(reply.content)
            },
            ContentHeadKey.REPLY_TS.key to JsonPrimitive(ChatDateUtils.format(reply.ts))
        )

        private fun getMime(isDrafty: Boolean) =
            when (isDrafty) {
                true -> ContentHeadValue.DRAFTY
                false -> ContentHeadValue.PLAIN
            }.value

        /**
         * The when has no else branch, so it compiles only because DraftMessage is sealed with
         * these two subtypes.
         */
        fun from(entity: DraftMessage): DraftMessageApiModel {
            val initialEntity = when (entity) {
                is CommonDraftMessageEntity -> fromCommon(entity)
                is ForwardedDraftMessage -> fromForwarded(entity)
            }
            return initialEntity.doFinalModifications(entity)
        }

        // Дополнительные заголовки(если такие сущ.), которые всегда должны присутствовать
        private fun DraftMessageApiModel.doFinalModifications(messageEntity: DraftMessage): DraftMessageApiModel {
            // The head is copied into a mutable map, so the intermediate model stays unchanged,
            // and putting TMP_ID replaces any earlier value under that key.
            val head = this@doFinalModifications.head.toMutableMap()
            // всегда добавляем tmp_id в заголовок сообщения
            head[ContentHeadKey.TMP_ID.key] = JsonPrimitive(messageEntity.tmpId)
            return this@doFinalModifications.copy(head = head)
        }
    }
}
