/*
 * Flattens a chat message, together with the message it replies to and the message it forwards,
 * into one record for the chat_message table, and keeps the table and column names beside it. One
 * factory builds the record from the network message model, parsing timestamp strings through
 * ChatDateUtils and converting content through the network model's own db-content conversion. The
 * other copies a domain MessageEntity field by field. When a message has no reply or forward,
 * those columns stay null. Neither factory sets isReceivedFromSub, so every record built by them
 * starts with false.
 */
package app.chat.db

import java.util.Date
import ru.zalvitia.smartstaff.data.chat.models.DataMessageNetworkModel
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils

/**
 * Each property has a matching COLUMN_ name below; reply* fields copy selected fields of the
 * replied-to message, and forwarded* fields only identify the original message by topic, seq and
 * user.
 */
data class MessageDbModel(
        val topic: String,
        val seq: Int,
        val tmpId: String?,
        val user: String? = null,
        val ts: Date,
        val isDrafty: Boolean,
        val content: String,

        val replySeq: Int? = null,
        val replyUser: String? = null,
        val replyTs: Date? = null,
        val replyIsDrafty: Boolean? = null,
        val replyContent: String? = null,

        val forwardedTopic: String? = null,
        val forwardedSeq: Int? = null,
        val forwardedUser: String? = null,
        val isReceivedFromSub: Boolean = false
) {

    /**
     * There is one name per constructor property, grouped the same way: the message itself, then
     * its reply, then its forward source.
     */
    companion object {
        const val TABLE_NAME = "chat_message"
        const val COLUMN_TOPIC = "topic"
        const val COLUMN_SEQ = "seq"
        const val COLUMN_TMP_ID = "tmp_id"
        const val COLUMN_USER = "user"
        const val COLUMN_TS = "ts"
        const val COLUMN_IS_DRAFTY = "is_drafty"
        const val COLUMN_CONTENT = "content"

        const val COLUMN_REPLY_SEQ = "reply_seq"
        const val COLUMN_REPLY_USER = "reply_user"
        const val COLUMN_REPLY_TS = "reply_ts"
        const val COLUMN_REPLY_IS_DRAFTY = "reply_is_drafty"
        const val COLUMN_REPLY_CONTENT = "reply_content"

        const val COLUMN_FORWARDED_TOPIC = "forwarded_topic"
        const val COLUMN_FORWARDED_SEQ = "forwarded_seq"
        const val COLUMN_FORWARDED_USER = "forwarded_user"
        const val COLUMN_IS_RECEIVED_FROM_SUB = "is_received_from_sub"

        /**
         * The reply timestamp is parsed only when present, so a message with no reply leaves
         * replyTs null instead of passing null to parse. Reply content goes through the same
         * static conversion as the main content, using the reply's own drafty flag.
         */
        fun from(data: DataMessageNetworkModel) = MessageDbModel(
                topic = data.topic,
                seq = data.seq,
                tmpId = data.tmpId(),
                user = data.from,
                ts = ChatDateUtils.parse(data.ts),
                isDrafty = data.isDrafty(),
                content = data.toContentForDb(),

                replySeq = data.replySeq(),
                replyUser = data.replyFrom(),
                replyTs = data.replyTs()?.let { ChatDateUtils.parse(it) },
                replyIsDrafty = data.isReplyDrafty(),
                replyContent = DataMessageNetworkModel.toContentForDb(
                        data.replyContent(),
                        data.isReplyDrafty()
                ),

                forwardedTopic = data.forwardedTopic(),
                forwardedSeq = data.forwardedSeq(),
                forwardedUser = data.forwardedFrom()
        )

        /**
         * The entity already holds a Date and stored-form content, so values are copied without
         * conversion. A null replyMessage or forwardMessage turns every column of that group null
         * through the safe calls, and the forward keeps only its topic, seq and user.
         */
        fun from(message: MessageEntity): MessageDbModel {
            val reply = message.replyMessage
            val forward = message.forwardMessage
            return MessageDbModel(
                    topic = message.topic,
                    seq = message.seq,
                    tmpId = message.tmpId,
                    user = message.user,
                    ts = message.ts,
                    isDrafty = message.isDrafty,
                    content = message.content,

                    replySeq = reply?.seq,
                    replyUser = reply?.user,
                    replyTs = reply?.ts,
                    replyIsDrafty = reply?.isDrafty,
                    replyContent = reply?.content,

                    forwardedTopic = forward?.topic,
                    forwardedSeq = forward?.seq,
                    forwardedUser = forward?.user
            )
        }
    }
}
